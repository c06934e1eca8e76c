// Stand-in for the game client (not the real client API): it holds the one world state that every
// query of the plugin answers from and every action changes, as the game server would send it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Client {
    public static final int SCENE_SIZE = 104;
    // A scene is loaded anew when the player comes this close to its edge
    private static final int SCENE_MARGIN = 16;

    private int tickCount;
    private boolean inInstancedRegion;
    // The real-world tile that the base of an instance's scene was copied from
    private WorldPoint instanceTemplate;
    private boolean inHouse;
    private Player localPlayer;
    private int baseX;
    private int baseY;
    private int plane;
    private int health = 99;
    private int prayerPoints = 99;
    private int runEnergy = 100;
    private boolean runEnabled;
    private boolean staminaBoosted;
    private int specialAttackEnergy = 100;
    private boolean specialAttackActivated;
    private boolean thrallActive;
    private String dialogName;
    private final List<String> dialogOptions = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<EquipmentInventorySlot, Integer> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Integer, EnumComposition> enums = new HashMap<>();
    // Bank loadouts and equipment setups by the name a config selection holds
    private final Map<String, Object> setups = new HashMap<>();
    // One line for every action the plugin took, in order
    private final List<String> actions = new ArrayList<>();

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public EnumComposition getEnum(int id) {
        return enums.getOrDefault(id, new EnumComposition(Map.of()));
    }

    // Puts the player on a tile of the normal map, with a scene loaded around it
    public void enter(Player player) {
        localPlayer = player;
        loadScene(false);
    }

    // Puts the player inside an instance whose scene base was copied from the template tile
    public void enterInstance(Player player, WorldPoint template) {
        localPlayer = player;
        instanceTemplate = template;
        loadScene(true);
    }

    // One game tick: a player with a destination arrives there, leaving the scene if it is outside
    public void advance() {
        tickCount++;
        if (localPlayer == null || !localPlayer.isMoving()) {
            return;
        }
        localPlayer.arrive();
        WorldPoint at = localPlayer.getWorldLocation();
        int sceneX = at.getX() - baseX;
        int sceneY = at.getY() - baseY;
        if (at.getPlane() != plane || sceneX < SCENE_MARGIN || sceneY < SCENE_MARGIN
                || sceneX >= SCENE_SIZE - SCENE_MARGIN || sceneY >= SCENE_SIZE - SCENE_MARGIN) {
            loadScene(false);
        }
    }

    public void log(String action) {
        actions.add(action);
        System.out.println("[tick " + tickCount + "] " + action);
    }

    private void loadScene(boolean instance) {
        WorldPoint at = localPlayer.getWorldLocation();
        inInstancedRegion = instance;
        // Scenes start on a chunk border, with the player near the middle
        baseX = (at.getX() - SCENE_SIZE / 2) & ~7;
        baseY = (at.getY() - SCENE_SIZE / 2) & ~7;
        plane = at.getPlane();
    }
}
