/*
 * Uses an inventory item to restore run energy. The static block fills offsets before strings,
 * because the string decoders index into offsets. run finds the first item whose name contains
 * strings[offsets[4]], then chooses an action from strings based on run energy and whether a
 * stamina boost is active. It returns true only after an interaction.
 */
package app.duke.tasks;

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
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Stamina handler", priority = Integer.MAX_VALUE - 10000000)
public class StaminaTask extends Task {

	private static int[] offsets;
	private static String[] strings;
	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;
	static {
		initOffsets();
		initStrings();
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	/**
	 * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
	 * same position modulo the key length. With a three-character key, the fourth character reuses
	 * the first key character.
	 */
	private static String decodeXorString(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = offsets[0];
		char[] charArray = input.toCharArray();
		int n = charArray.length;
		int i = offsets[0];
		while (StaminaTask.isLessThan(i, n)) {
			char ch = charArray[i];
			result.append((char) (ch ^ keyChars[index % keyChars.length]));
			++index;
			++i;
		}
		return String.valueOf(result);
	}

	private static void initStrings() {
		// offsets[5] is 3, which gives exactly the three slots indexed by offsets[0], offsets[3]
		// and offsets[4].
		strings = new String[offsets[5]];
		StaminaTask.strings[offsets[0]] = decryptDes("", "");
		StaminaTask.strings[offsets[3]] = decryptDes("", "");
		StaminaTask.strings[offsets[4]] = decodeXorString("", "");
	}

	@Inject
	StaminaTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private static void initOffsets() {
		offsets = new int[7];
		offsets[0] = (122 + 36 - 31 + 55 ^ 69 + 70 - 25 + 27)
				& (45 + 139 - 152 + 148 ^ 83 + 130 - 154 + 84 ^ -" ".length());
		offsets[1] = 0xDE ^ 0xC0;
		offsets[2] = 1 ^ 0xB;
		offsets[3] = " ".length();
		offsets[4] = "  ".length();
		offsets[5] = "   ".length();
		offsets[6] = 0x46 ^ 7 ^ (0x3F ^ 0x76);
	}

	public boolean run() {
		Item item = Inventory.getFirst(x -> x.getName().contains(strings[offsets[4]]));
		if (isNull(item)) {
			return offsets[0] != 0;
		}
		// offsets[1] is 0xDE ^ 0xC0, which is 30: at 30 or more energy nothing is done, and false
		// is returned.
		if (isAtLeast(Movement.getRunEnergy(), offsets[1])) {
			return offsets[0] != 0;
		}
		// When a boost is active, the item is used only below offsets[2] energy (1 ^ 0xB, so 10),
		// with the action in strings[offsets[0]]. Otherwise the task waits.
		if (isNonZero(Movement.isStaminaBoosted() ? 1 : 0)) {
			if (isLessThan(Movement.getRunEnergy(), offsets[2])) {
				item.interact(strings[offsets[0]]);
				return offsets[3] != 0;
			}
			return offsets[0] != 0;
		}
		// Without a boost, any energy below 30 reaches here. For example, 25 energy with no boost
		// uses the action in strings[offsets[3]].
		item.interact(strings[offsets[3]]);
		return offsets[3] != 0;
	}

	private static boolean isAtLeast(int n, int n2) {
		return n >= n2;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	/**
	 * Hashes the key and keeps the first offsets[6] bytes as the DES key; offsets[6] works out to
	 * 8. It then decrypts the Base64-decoded text. The cipher mode comes from offsets[4], which is
	 * 2, the value Cipher defines as DECRYPT_MODE. Any exception is printed and null is returned
	 * in place of the text.
	 */
	private static String decryptDes(String encryptedText, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							offsets[6]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(offsets[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
