/*
 * Tracks boss-fight events from the RuneLite event bus and turns them into counters, tick stamps
 * and calls on the injected SquireDukeSucellus plugin. Game messages drive four hit counters and
 * the phase and fight flags. NPC spawns and despawns add or remove tile sets on the plugin.
 * Projectile, graphics and animation events stamp the current game tick or queue GraphicsTick
 * entries on the plugin's task list. Other code reads the results through getters, and reset()
 * zeroes the per-phase state. Lookup strings and small integers come from static tables that are
 * filled once when the class loads.
 */
package app.duke.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

/**
 * Guice hands out one shared instance, so the subscribed handlers and the getters all work on the
 * same counters.
 */
@Singleton
public class EventTracker {

	final SquireDukeSucellus plugin;
	private boolean projectileActive;
	@Inject
	private ItemManager itemManager;
	/**
	 * This and the other three hit counters each rise by one for every qualifying game message
	 * that contains their lookup string, and reset() sets them back to zero.
	 */
	int fourthHits;
	/**
	 * This holds the tick of the last phase-advance message, and reset() does not clear it.
	 */
	int messageTick;
	final Client client;
	int firstHits;
	private int graphicsTick;
	/**
	 * This starts at constants[0], which is 0. Instance initializers run after the static block,
	 * so the table is already filled.
	 */
	private int animationTick = constants[0];
	int thirdHits;
	/**
	 * This holds the most recent graphics object with the tracked id, and it survives reset().
	 */
	GraphicsObject graphicsObject;
	int secondHits;
	int pendingCount;

	@Inject
	public EventTracker(SquireDukeSucellus plugin, Client client) {
		this.plugin = plugin;
		this.client = client;
	}

	public int getFourthHits() {
		return fourthHits;
	}

	public int getThirdHits() {
		return thirdHits;
	}


	public int getGraphicsTick() {
		return graphicsTick;
	}

	/**
	 * The maximum priority makes these handlers run before lower-priority subscribers to the same
	 * event.
	 */
	@Subscribe(priority = Integer.MAX_VALUE)
	public void onChatMessage(ChatMessage message) {
		var msg = message.getMessage();
		if (message.getType() != ChatMessageType.GAMEMESSAGE && message.getType() != ChatMessageType.SPAM)
			return;


		// Each check is independent, so a single message can bump several counters and also
		// trigger the phase or fight branches below.
		if (msg.contains(strings[constants[1]])) {
			firstHits += constants[1];
		}

		if (msg.contains(strings[constants[2]])) {
			secondHits += constants[1];
		}

		if (msg.contains(strings[constants[3]])) {
			thirdHits += constants[1];
		}

		if (msg.contains(strings[constants[4]])) {
			fourthHits += constants[1];
		}

		if (msg.contains(strings[constants[5]])) {
			// Counters are cleared before the phase advances and before the pending-reset and
			// loaded flags are set. constants[1] is 1, so "!= 0" yields true.
			reset();
			plugin.incrementPhase();
			System.out.println(strings[constants[6]]);
			messageTick = Static.getClient().getTickCount();
			setSucellusVisible(constants[1] != 0);
			plugin.setLoaded(constants[1] != 0);
		}

		if (msg.contains(strings[constants[7]])) {
			// Here the fight flag is set first and reset() runs after it, the reverse of the phase
			// branch.
			setSucellusActive(constants[1] != 0);
			reset();
		}
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onNpcDespawned(NpcDespawned event) {

		final NPC npc = event.getNpc();
		final int id = npc.getId();

		// This mirrors onNpcSpawned, so each area or tile set added on spawn is removed again on
		// despawn.
		if (id == DukeIds.AREA_NPC) {
			plugin.removeAreaPoints(npc.getWorldArea());
		}

		if (id == DukeIds.TILE_NPC_FIRST || id == DukeIds.TILE_NPC_SECOND || id == DukeIds.TILE_NPC_THIRD) {
			plugin.removePoints(getNpcTiles(npc));
		}
	}



	public int getPendingCount() {
		return pendingCount;
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onProjectileSpawned(ProjectileSpawned event) {
		final int id = event.getProjectile().getId();
		if (id == DukeIds.PROJECTILE) {
			// The flag becomes true only if the plugin reports the fight as started, but
			// setDead(true) is called either way.
			projectileActive = plugin.isStarted();
			plugin.setDead(constants[1] != 0);
		}
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGraphicsObjectCreated(GraphicsObjectCreated event) {

		final GraphicsObject graphicsObject = event.getGraphicsObject();
		// The tick is read once, before the id checks, and is stored in any GraphicsTick queued
		// below.
		final int currentTick = Static.getClient().getTickCount();

		if (graphicsObject.getId() == DukeIds.TRACKED_GRAPHIC) {
			// A later graphic with the same id overwrites both the tick and the object.
			graphicsTick = Static.getClient().getTickCount();
			this.graphicsObject = graphicsObject;
		}

		if (graphicsObject.getId() == DukeIds.TIMED_GRAPHIC) {
			plugin.getTaskList().add(new GraphicsTick(currentTick, graphicsObject));
		}

		if (graphicsObject.getId() == DukeIds.CLEARING_GRAPHIC) {
			// The local scene position is converted to a world point so that it can equal the
			// world points the plugin stores.
			var point = WorldPoint.fromLocal(client, graphicsObject.getLocation());
			plugin.getWorldPoints().remove(point);
		}

	}

	public int getMessageTick() {
		return messageTick;
	}

	public int getAnimationTick() {
		return animationTick;
	}

	public int getSecondHits() {
		return secondHits;
	}

	private void setSucellusActive(boolean sucellusActive) {
		plugin.setFightActive(sucellusActive);
	}

	public int getFirstHits() {
		return firstHits;
	}

	public GraphicsObject getGraphicsObject() {
		return graphicsObject;
	}

	/**
	 * This zeroes the hit counters and graphicsTick, clears the projectile flag and the plugin's
	 * dead flag, and clears the plugin's world points. messageTick, animationTick and
	 * graphicsObject are left unchanged.
	 */
	public void reset() {
		plugin.clearWorldPoints();
		firstHits = constants[0];
		secondHits = constants[0];
		thirdHits = constants[0];
		fourthHits = constants[0];
		graphicsTick = constants[0];
		projectileActive = constants[0] != 0;
		plugin.setDead(constants[0] != 0);
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onAnimationChanged(AnimationChanged event) {
		final Actor actor = event.getActor();
		if (actor == null) return;
		// The name is checked for null first, because an actor may have no name and equals would
		// then fail.
		if (actor.getName() != null && actor.getName().equals(strings[constants[0]]) && actor.getAnimation() == DukeIds.TRACKED_ANIMATION) {
			animationTick = Static.getClient().getTickCount();
		}
	}

	public boolean hasProjectile() {
		return projectileActive;
	}


	private void setSucellusVisible(boolean sucellusVisible) {
		plugin.setPendingReset(sucellusVisible);
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onNpcSpawned(NpcSpawned event) {
		final NPC npc = event.getNpc();
		final int id = npc.getId();

		if (id == DukeIds.AREA_NPC) {
			plugin.addWorldPoints(npc.getWorldArea());
		}

		if (id == DukeIds.TILE_NPC_FIRST || id == DukeIds.TILE_NPC_SECOND || id == DukeIds.TILE_NPC_THIRD) {
			plugin.addPoints(getNpcTiles(npc));
		}
	}


	// Tiles of the NPC's area, minus a fixed set of offsets from its location
	private List<WorldPoint> getNpcTiles(NPC npc) {
		// With no NPC, the caller receives an empty list, so nothing is added or removed.
		if (npc == null) return Collections.emptyList();

		WorldPoint worldPoint = npc.getWorldLocation();
		List<WorldPoint> points = npc.getWorldArea().toWorldPointList();

		// List.remove drops the first equal point and does nothing if the point is absent. For an
		// NPC at (100,200), the points removed are (101,200), (102,200), (103,200), (102,201),
		// (101,204), (102,204), (103,204) and (102,203).
		points.remove(worldPoint.dx(constants[1]));
		points.remove(worldPoint.dx(constants[2]));
		points.remove(worldPoint.dx(constants[3]));
		points.remove(worldPoint.dx(constants[2]).dy(constants[1]));
		points.remove(worldPoint.dx(constants[1]).dy(constants[4]));
		points.remove(worldPoint.dx(constants[2]).dy(constants[4]));
		points.remove(worldPoint.dx(constants[3]).dy(constants[4]));
		points.remove(worldPoint.dx(constants[2]).dy(constants[3]));

		return points;
	}

	static {
		// Class initialization runs this before any instance exists. The table fields are declared
		// further down without initializers, so the values set here are kept.
		initConstants();
	}

	// STRING DECRYPTION START
	private static String[] strings;

	private static void initConstants() {
		constants = new int[10];

		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 6099;
		constants[9] = 8;
		// constants[9] is 8, and it sizes the string table.
		strings = new String[constants[9]];
		strings[0] = decryptWithKey("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decodeXor("", "");
		strings[4] = decryptWithKey("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decodeXor("", "");
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	/**
	 * The text is Base64-decoded as UTF-8, and then each character is XORed with the key character
	 * at the same position modulo the key length, so the key repeats along the text.
	 */
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		int index = 0;
		int length = encoded.toString().toCharArray().length;
		while (isLess(index, length)) {
			char c = encoded.charAt(index);
			stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if (-(72 ^ 42 ^ (22 ^ 112)) > 0) {
				return null;
			}
		}
		return String.valueOf(stringBuilder);
	}

	/**
	 * The key is hashed with MessageDigest, and the digest becomes the secret key. Mode
	 * constants[2] is 2, which is Cipher.DECRYPT_MODE. Any exception is printed and null is
	 * returned.
	 */
	private static String decryptWithKey(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			// The digest is cut to constants[9], which is 8 bytes, because that is the key length
			// DES takes.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * This reads the varbit whose id is constants[8] through Vars.getBit.
	 */
	public int getBitValue() {
		return Vars.getBit(constants[8]);
	}


	private static int[] constants;
	// STRING DECRYPTION END

}
