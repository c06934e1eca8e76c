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
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walk To Arder Mushroom", priority = 89, blocking = true)
public class WalkToArderMushroom extends Task
{
	final EventTracker tracker;
	private static String[] lookupStrings;
	final SquireDukeSucellus plugin;
	private static int[] constants;
	
	static {
		initConstants();
		initLookupStrings();
	}
	
	private static boolean isNull( final Object a ) {
		return a == null;
	}
	
	private static void initLookupStrings() {
		WalkToArderMushroom.lookupStrings = new String[WalkToArderMushroom.constants[4]];
		WalkToArderMushroom.lookupStrings[WalkToArderMushroom.constants[0]] = decodeXorString("", "");
		WalkToArderMushroom.lookupStrings[WalkToArderMushroom.constants[1]] = decryptDesString("", "");
		WalkToArderMushroom.lookupStrings[WalkToArderMushroom.constants[3]] = decodeXorString("", "");
	}
	
	// Small integer table: 0, 1, 12, 2, 3, 8
	private static void initConstants() {
		WalkToArderMushroom.constants = new int[6];
		WalkToArderMushroom.constants[0] = (0x2a ^ 0x4c ^ (0x1a ^ 0x6e)) & (0x71 ^ 0x14 ^ (0x32 ^ 0x45) ^ -" ".length());
		WalkToArderMushroom.constants[1] = " ".length();
		WalkToArderMushroom.constants[2] = 0xa3 ^ 0xaf;
		WalkToArderMushroom.constants[3] = "  ".length();
		WalkToArderMushroom.constants[4] = "   ".length();
		WalkToArderMushroom.constants[5] = 0xcb ^ 0xc3;
	}
	
	private static boolean isZero( final int a ) {
		return a == 0;
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXorString( String encodedStr, final String key )
	{
		encodedStr = new String(
			Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8
		);
		
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();

		int keyLen = WalkToArderMushroom.constants[0];

		for ( final char c : encodedStr.toCharArray() ) {
			result.append((char) (c ^ keyChars[keyLen % keyChars.length]));
			keyLen++;
		}

		return String.valueOf(result);
	}
	
	@Inject
	public WalkToArderMushroom( final SquireDukeSucellus plugin ) {
		this.plugin = plugin;
		this.tracker = this.plugin.getTracker();
	}
	
	private static boolean isNonZero( final int a ) {
		return a != 0;
	}
	
	private static String decryptDesString( String encodedStr, final String key ) {
		try {
			final SecretKeySpec simpleDesKey = new SecretKeySpec(
				Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					WalkToArderMushroom.constants[5]
				),
				"DES"
			);

			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(WalkToArderMushroom.constants[3], simpleDesKey);

			encodedStr = new String(
				cipher.doFinal(
					Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8))
				),
				StandardCharsets.UTF_8
			);

			return encodedStr;
		}
		catch ( final Exception e ) {
			e.printStackTrace();
		}

		return null;
	}
	
	@Override
	public boolean run() {
		if ( isNonZero(this.tracker.getFirstHits()) ) {
			return WalkToArderMushroom.constants[0] != 0;
		}

		final TileObject arderMushroom = TileObjects.getNearest(i ->
				i.getName().equals(WalkToArderMushroom.lookupStrings[WalkToArderMushroom.constants[1]]) &&
				i.hasAction(WalkToArderMushroom.lookupStrings[WalkToArderMushroom.constants[3]])
		);

		if ( isNull(arderMushroom) ) {
			return WalkToArderMushroom.constants[0] != 0;
		}

		final Player local = Players.getLocal();
		if ( isNull(local) ) {
			return WalkToArderMushroom.constants[0] != 0;
		}

		if ( isNonZero(TileAreas.getCornerArea(arderMushroom).contains(local) ? 1 : 0) ) {
			return WalkToArderMushroom.constants[0] != 0;
		}

		final Item mushroom = Inventory.getFirst(WalkToArderMushroom.lookupStrings[WalkToArderMushroom.constants[0]]);
		if ( isNotNull(mushroom) && isAtLeast(mushroom.getQuantity(), WalkToArderMushroom.constants[2]) ) {
			return WalkToArderMushroom.constants[0] != 0;
		}

		if ( isZero((TileAreas.getAnchorArea(arderMushroom).contains(local) ? 1 : 0)) && !isNonZero((TileAreas.getCornerSouthPoint(arderMushroom).equals(local.getWorldLocation()) ? 1 : 0)) ) {
			Movement.setDestination(TileAreas.getCornerSouthPoint(arderMushroom));
			return WalkToArderMushroom.constants[1] != 0;
		}

		Movement.setDestination(TileAreas.getAnchorNorthPoint(arderMushroom));
		return WalkToArderMushroom.constants[1] != 0;
	}
	
	private static boolean isNotNull( final Object a ) {
		return a != null;
	}
	
	private static boolean isAtLeast( final int a, final int b ) {
		return a >= b;
	}
}
