/*
 * Steers the local player to a tile beside a named totem object during a short tick window after
 * the animation tick recorded by the plugin's tracker. run finds a named NPC, a totem with a given
 * action and the local player, and returns false if any is absent. It then compares the ticks
 * elapsed since that animation tick against a bound from intTable. The static initializer fills
 * intTable first, because stringTable and the cipher mode are both indexed through it.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Dodge Gaze", priority = 500, blocking = true)
public class DodgeGaze extends Task
{

	final SquireDukeSucellus plugin;
	final EventTracker tracker;
	final SquireDukeSucellusConfig config;

	@Inject
	public DodgeGaze(SquireDukeSucellus plugin, SquireDukeSucellusConfig config)
	{
		this.plugin = plugin;
		// The tracker is fetched once here, so the plugin must already hold the tracker it will
		// keep using when this task is injected.
		this.tracker = plugin.getTracker();
		this.config = config;
	}

	@Override
	public boolean run()
	{
		NPC duke = NPCs.getNearest(n -> n.getName().equals(stringTable[intTable[1]]));
		if (isNull(duke))
		{
			return false;
		}

		TileObject goadingTotem = TileObjects.getNearest(o ->
				o.getName().equals(stringTable[intTable[0]]) && o.hasAction(stringTable[intTable[2]]));

		if (isNull(goadingTotem))
		{
			return false;
		}
		if (isNull(Players.getLocal()))
		{
			return false;
		}

		// Negative values are not rejected, so they pass the safe-dodge test below.
		int ticksSinceAnim = Static.getClient().getTickCount() - tracker.getAnimationTick();

		// Only move within the tick window after the tracked animation
		if ((isNonZero(config.safeDodge() ? 1 : 0) && !lessOrEqual(ticksSinceAnim, intTable[1]))
				|| (isZero(config.safeDodge() ? 1 : 0) && notEqual(ticksSinceAnim, intTable[1])))
		{
			// With safeDodge on, any elapsed count up to intTable[1] qualifies. With it off, only
			// an exact match does. For example, with a bound of 2 and 1 tick elapsed, only safe
			// mode moves.
			return false;
		}
		// The player's side of the totem picks the target tile: the east-north tile when east,
		// otherwise the north-west tile.
		if (isNonZero(TileGeometry.isLocalEastOf(goadingTotem) ? 1 : 0))
		{
			Movement.setDestination(TileGeometry.getEastNorthTilePoint(goadingTotem));
			return true;
		}
		Movement.setDestination(TileGeometry.getNorthWestTilePoint(goadingTotem));
		return true;
	}

	static
	{
		// intTable must be set before initStringTable, which sizes and indexes stringTable through
		// it and whose decryption reads its cipher mode from it.
		initIntTable();
		initStringTable();
	}

	private static String[] stringTable;
	private static int[] intTable;

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean lessOrEqual(int n, int n2)
	{
		return n <= n2;
	}

	private static boolean notEqual(int n, int n2)
	{
		return n != n2;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static String decrypt(String s, String s2)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			Cipher instance = Cipher.getInstance("");
			// intTable[1] equals Cipher.DECRYPT_MODE. On any exception this returns null, so name
			// comparisons in run never match and run returns false.
			instance.init(intTable[1], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String s, String s2)
	{
		try
		{
			// The DES key is the digest cut to intTable[4] bytes. A failure returns null, just as
			// decrypt does.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intTable[4]), "DES");
			Cipher instance = Cipher.getInstance("DES");
			instance.init(intTable[1], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static void initIntTable()
	{
		intTable = new int[5];
		intTable[0] = (0x2b ^ 0x6c ^ (0x73 ^ 0x78)) & (0xbf ^ 0xc3 ^ (0xf ^ 0x3f) ^ -" ".length());
		intTable[1] = "  ".length();
		intTable[2] = " ".length();
		intTable[3] = "   ".length();
		intTable[4] = 0x72 ^ 0x3f ^ (0xd6 ^ 0x93);
	}

	private static void initStringTable()
	{
		// The array is sized from intTable[3], and its slots are filled through intTable indices
		// rather than in literal order.
		stringTable = new String[intTable[3]];
		stringTable[intTable[0]] = decryptDes("", "");
		stringTable[intTable[2]] = decryptDes("", "");
		stringTable[intTable[1]] = decrypt("", "");
	}
}
