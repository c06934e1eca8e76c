// Stand-in for the game client and server: reads a scenario file (the world at the start, config
// values, and what happens at which tick), starts the plugin on the host and runs the ticks,
// printing every action the plugin takes. With a second argument it draws the overlays of the last
// frame in which the plugin ran to a PNG.
//
// Each line is a kind and key=value fields (quote values with spaces); a line that starts with @N
// happens at tick N, the others set up the world before the start:
//   player name=Squire at=3039,6417,0 [instance=2944,6336] [health= prayer= energy= run= spec=]
//   npc id=12199 name=Vent at=3036,6420,0 [size=3] [actions=Attack|Examine]
//   object id=46658 name=Log at=2927,10341,0 [actions=...]
//   item id=385 name=Shark [qty=1] [actions=Eat]
//   ground id=995 name=Coins at=3040,6418,0 [qty=100]
//   varbit id=3909 value=8
//   config key=eatAt value=40
//   ticks 12
// Events: @N npc ... (spawns), @N despawn id=12199, @N graphic id=2436 at=..., @N projectile id=1447,
//   @N animation actor=Squire id=10180, @N chat type=GAMEMESSAGE text="...", @N damage amount=60
package gg.normetro.host;

import gg.normetro.duke.SquireDukeSucellus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

public class ScenarioRunner {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

    private final SquireDukeSucellus plugin = new SquireDukeSucellus();
    private final Host host = new Host(plugin);
    private final Client client = host.getClient();
    private int ticks;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ScenarioRunner runner = new ScenarioRunner();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            runner.read(line.trim());
        }
        BufferedImage frame = runner.run();
        if (args.length > 1) {
            ImageIO.write(frame, "png", new File(args[1]));
            System.out.println("Overlays drawn to " + args[1]);
        }
    }

    // Runs the ticks; gives the last frame drawn while the plugin ran
    private BufferedImage run() {
        host.start();
        plugin.getTasks().forEach(task -> System.out.println("Task created: " + task.getClass().getSimpleName()));
        BufferedImage frame = host.draw();
        for (int tick = 1; tick <= ticks && plugin.isRunning(); tick++) {
            host.tick();
            if (plugin.isRunning()) {
                frame = host.draw();
            }
        }
        System.out.println("After tick " + client.getTickCount() + ": player at " + client.getLocalPlayer().getWorldLocation()
                + ", danger tiles " + plugin.getWorldPoints().size() + ", ready " + plugin.isReady()
                + ", plugin " + (plugin.isRunning() ? "running" : "stopped"));
        return frame;
    }

    private void read(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("ticks")) {
            ticks = Integer.parseInt(words[1]);
            return;
        }
        if (!words[0].startsWith("@")) {
            apply(words[0], fields(line));
            return;
        }
        int tick = Integer.parseInt(words[0].substring(1));
        Map<String, String> fields = fields(words.length > 2 ? words[2] : "");
        host.at(tick, () -> happen(words[1], fields));
        ticks = Math.max(ticks, tick + 2);
    }

    // The world before the start
    private void apply(String kind, Map<String, String> fields) {
        switch (kind) {
            case "player":
                Player player = new Player(fields.get("name"), point(fields.get("at")));
                if (fields.containsKey("instance")) {
                    client.enterInstance(player, point(fields.get("instance") + "," + player.getWorldLocation().getPlane()));
                } else {
                    client.enter(player);
                }
                client.setHealth(number(fields, "health", client.getHealth()));
                client.setPrayerPoints(number(fields, "prayer", client.getPrayerPoints()));
                client.setRunEnergy(number(fields, "energy", client.getRunEnergy()));
                client.setSpecialAttackEnergy(number(fields, "spec", client.getSpecialAttackEnergy()));
                client.setRunEnabled(Boolean.parseBoolean(fields.get("run")));
                break;
            case "npc":
                client.getNpcs().add(npc(fields));
                break;
            case "object":
                client.getObjects().add(new TileObject(number(fields, "id", -1), fields.get("name"), point(fields.get("at")), actions(fields)));
                break;
            case "item":
                client.getInventory().add(new Item(number(fields, "id", -1), fields.get("name"), number(fields, "qty", 1), actions(fields)));
                break;
            case "ground":
                client.getGroundItems().add(new TileItem(number(fields, "id", -1), fields.get("name"), number(fields, "qty", 1), point(fields.get("at"))));
                break;
            case "varbit":
                client.getVarbits().put(number(fields, "id", -1), number(fields, "value", 0));
                break;
            case "config":
                host.getConfigManager().setConfiguration(fields.get("key"), fields.get("value"));
                break;
            default:
                throw new IllegalArgumentException("Unknown line: " + kind);
        }
    }

    // What happens during a tick
    private void happen(String kind, Map<String, String> fields) {
        switch (kind) {
            case "npc":
                host.spawn(npc(fields));
                break;
            case "despawn":
                int id = number(fields, "id", -1);
                client.getNpcs().stream().filter(npc -> npc.getId() == id).findFirst().ifPresent(host::despawn);
                break;
            case "graphic":
                host.graphic(number(fields, "id", -1), point(fields.get("at")));
                break;
            case "projectile":
                host.projectile(number(fields, "id", -1));
                break;
            case "animation":
                Player player = client.getLocalPlayer();
                if (player.getName().equals(fields.get("actor"))) {
                    host.animate(player, number(fields, "id", -1));
                } else {
                    client.getNpcs().stream().filter(npc -> npc.getName().equals(fields.get("actor"))).findFirst()
                            .ifPresent(npc -> host.animate(npc, number(fields, "id", -1)));
                }
                break;
            case "chat":
                host.chat(ChatMessageType.valueOf(fields.get("type")), fields.get("text"));
                break;
            case "damage":
                client.setHealth(client.getHealth() - number(fields, "amount", 0));
                System.out.println("[tick " + client.getTickCount() + "] > Damage taken, health " + client.getHealth());
                break;
            default:
                throw new IllegalArgumentException("Unknown event: " + kind);
        }
    }

    private static Map<String, String> fields(String text) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = FIELD.matcher(text);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2).replace("\"", ""));
        }
        return fields;
    }

    private static NPC npc(Map<String, String> fields) {
        return new NPC(number(fields, "id", -1), fields.get("name"), point(fields.get("at")), number(fields, "size", 1), actions(fields));
    }

    private static WorldPoint point(String text) {
        String[] parts = text.split(",");
        return new WorldPoint(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static int number(Map<String, String> fields, String key, int otherwise) {
        return fields.containsKey(key) ? Integer.parseInt(fields.get(key)) : otherwise;
    }

    private static String[] actions(Map<String, String> fields) {
        return fields.containsKey("actions") ? fields.get("actions").split("\\|") : new String[0];
    }
}
