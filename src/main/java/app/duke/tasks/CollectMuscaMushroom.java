package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collect Musca Mushroom", priority = 98, blocking = true)
public class CollectMuscaMushroom extends Task
{
	private static int[] constants;
	private static String[] lookupStrings;
	private final EventTracker tracker;
	private final SquireDukeSucellus plugin;
	
	private static boolean isNull( final Object a ) {
		return a == null;
	}
	
	private static void initLookupStrings() {
		CollectMuscaMushroom.lookupStrings = new String[CollectMuscaMushroom.constants[6]];
		CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[0]] = decryptDesString("", "");
		CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[1]] = decryptDesString("", "");
		CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[3]] = decryptDesRaw("", "");
		CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[4]] = decryptDesString("", "");
		CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[5]] = decryptDesString("", "");
	}
	
	private static boolean isNotNull( final Object a ) {
		return a != null;
	}
	
	private static boolean isNonZero( final int a ) {
		return a != 0;
	}
	
	@Override
	public boolean run() {
		if ( isNonZero(this.tracker.getSecondHits()) ) {
			return CollectMuscaMushroom.constants[0] != 0;
		}

		final TileObject muscaMushroom = TileObjects.getNearest(x ->
				x.getName().equals(CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[4]]) &&
				x.hasAction(CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[5]])
		);

		if ( isNull(muscaMushroom) ) {
			return CollectMuscaMushroom.constants[0] != 0;
		}

		final Player local = Players.getLocal();
		if ( isNull(local) ) {
			return CollectMuscaMushroom.constants[0] != 0;
		}

		if ( isZero((TileObjectAreas.getArea(muscaMushroom).contains(local) ? 1 : 0)) ) {
			return CollectMuscaMushroom.constants[0] != 0;
		}

		final Item mushroom = Inventory.getFirst(CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[0]]);
		if ( isNotNull(mushroom) && isAtLeast(mushroom.getQuantity(), CollectMuscaMushroom.constants[2]) ) {
			return CollectMuscaMushroom.constants[0] != 0;
		}

		final TileObject portal = TileObjects.getNearest(CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[1]]);
		if ( isNull(portal) ) {
			return CollectMuscaMushroom.constants[0] != 0;
		}

		portal.interact(CollectMuscaMushroom.lookupStrings[CollectMuscaMushroom.constants[3]]);
		return CollectMuscaMushroom.constants[1] != 0;
	}
	
	private static String decryptDesString( String encodedStr, final String key ) {
		try {
			final SecretKeySpec simpleDesKey = new SecretKeySpec(
				Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					CollectMuscaMushroom.constants[7]
				), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(CollectMuscaMushroom.constants[3], simpleDesKey);
			encodedStr = new String(
				cipher.doFinal(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8
			);
			return encodedStr;
		}
		catch ( final Exception e ) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	// Small integer table: 0, 1, 12, 2, 3, 4, 5, 8
	private static void initConstants() {
		CollectMuscaMushroom.constants = new int[8];
		CollectMuscaMushroom.constants[0] = (0xaa ^ 0xa1) & ~(0x76 ^ 0x7d);
		CollectMuscaMushroom.constants[1] = " ".length();
		CollectMuscaMushroom.constants[2] = 0x1d ^ 0x4e ^ (0xf3 ^ 0xac);
		CollectMuscaMushroom.constants[3] = "  ".length();
		CollectMuscaMushroom.constants[4] = "   ".length();
		CollectMuscaMushroom.constants[5] = 132 ^ 128;
		CollectMuscaMushroom.constants[6] = 122 + 30 - 139 + 141 ^ 92 + 89 - 26 + 4;
		CollectMuscaMushroom.constants[7] = 67 + 68 - 43 + 93 ^ 169 + 103 - 190 + 95;
	}
	
	static {
		initConstants();
		initLookupStrings();
	}
	
	private static String decryptDesRaw( final String encodedStr, final String key ) {
		try {
			final Cipher cipher;
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			cipher = Cipher.getInstance("");
			cipher.init(CollectMuscaMushroom.constants[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch ( final Exception e ) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Inject
	public CollectMuscaMushroom( final SquireDukeSucellus plugin ) {
		this.plugin = plugin;
		this.tracker = this.plugin.getTracker();
	}
	
	private static boolean isAtLeast( final int a, final int b ) {
		return a >= b;
	}
	
	private static boolean isZero( final int a ) {
		return a == 0;
	}
}
