/*
 * Interacts with a game object once four hit counters from the tracker fit a set pattern. run
 * checks the counters first. It then finds the nearest reference object by name and action, and
 * next the nearest target object by name and action lying at a greater or smaller world X than the
 * reference, as the fourth counter selects. Finally it interacts with that target. Static lookup
 * tables are built once, integers before strings. Each unmet condition returns false, and a
 * completed interaction returns true.
 */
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

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

/**
 * CollectPoisonTask
 * This task collects poison by interacting with a game object picked relative to a reference object,
 * depending on the hit counts kept by the tracker.
 */

@TaskDesc(name = "Collect Poison", priority = 200, blocking = true)
public class CollectPoisonTask extends Task {
	
	final SquireDukeSucellus plugin;
	
	final EventTracker tracker;
	
	private static String[] strings;
	
	/**
	 * Seven values: 2 (hit threshold, string slot and decrypt mode), 0 and 1 (false/true sources
	 * and slots), 3 and 4 (slots), 5 (string table size) and 8 (DES key length).
	 */
	private static int[] constants;
	
	@Inject
	public CollectPoisonTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.tracker = plugin.getTracker();
	}
	
	@Override
	public boolean run() {
		// Continues only when the first, second and third counts are each at least 2 and the
		// fourth is below 2. For example, counts 3,2,2,1 pass, while 3,2,2,2 or 1,2,2,0 return
		// false.
		if (!isLess(this.tracker.getFourthHits(), constants[0]) || !isAtLeast(this.tracker.getThirdHits(), constants[0]) || !isAtLeast(this.tracker.getSecondHits(), constants[0]) || isLess(this.tracker.getFirstHits(), constants[0])) {
			return constants[1] != 0;
		}
		// Find the reference object by name and action
		TileObject referenceObject = TileObjects.getNearest(gameObject -> {
			// Accepts an object only if it is named strings[3] and offers action strings[4];
			// anything else falls through to false.
			if (isNonZero(gameObject.getName().equals(strings[constants[3]]) ? 1 : 0)) {
				String[] actions = new String[constants[2]];
				actions[constants[1]] = strings[constants[4]];
				if (isNonZero(gameObject.hasAction(actions) ? 1 : 0)) {
					if ("".length() << "   ".length() < 0) {
						return ((0x99 ^ 0xc1) & ~(0x7d ^ 0x25) & 1 ^ 1) != 0;
					}
					return (constants[2] & 1) != 0;
				}
			}
			return (constants[1] & 1) != 0;
		});
		
		// Find the target object on the side of the reference object chosen by the fourth hit count
		if (isNull(referenceObject)) {
			return constants[1] != 0;
		}
		// Copied into a final local so the lambda can capture it and judge every candidate against
		// one value.
		final int fourthHits = this.tracker.getFourthHits();
		TileObject targetObject = TileObjects.getNearest(gameObject -> {
			String[] actions = new String[constants[2]];
			actions[constants[1]] = strings[constants[2]];
			if (isNonZero(gameObject.hasAction(actions) ? 1 : 0) && !isZero(gameObject.getName().equals(strings[constants[0]]) ? 1 : 0)) {
				// A candidate must already offer action strings[1] and be named strings[2]. At
				// zero fourth hits it must lie at a greater world X than the reference; otherwise
				// it must lie at a smaller X, and an equal X never qualifies. For example, with
				// the reference at X 100, 101 qualifies at 0 hits and 99 at 1 hit.
				if (isZero(fourthHits)) {
					if (isGreater(gameObject.getWorldX(), referenceObject.getWorldX())) {
						if ("".length() >> "  ".length() > "  ".length()) {
							return ((0xdC ^ 0x8D) & ~(0x3 ^ 0x52) & 1 ^ 1) != 0;
						}
						return (constants[2] & 1) != 0;
					}
					return (constants[1] & 1) != 0;
				}
				if (isLess(gameObject.getWorldX(), referenceObject.getWorldX())) {
					if ("".length() >> "   ".length() < -" ".length()) {
						return ((0xFD ^ 0x86) & ~(0xb5 ^ 0xae) & 1 ^ 1) != 0;
					}
					return (constants[2] & 1) != 0;
				}
				return (constants[1] & 1) != 0;
			}
			return constants[1] != 0;
		});
		
		// Ensure the target object exists
		if (isNull(targetObject)) {
			return constants[1] != 0;
		}
		
		// Interact with the target object
		targetObject.interact(strings[constants[1]]);
		return constants[2] != 0;
	}
	
	private static boolean isNull(Object object) {
		return object == null;
	}
	
	private static boolean isZero(int value) {
		return value == 0;
	}
	
	private static boolean isGreater(int left, int right) {
		return left > right;
	}
	
	private static boolean isNonZero(int value) {
		return value != 0;
	}
	
	private static boolean isLess(int left, int right) {
		return left < right;
	}
	
	private static String decryptDes(String encryptedData, String decryptionKey) {
		try {
			MessageDigest sha;
			sha = MessageDigest.getInstance("");
			byte[] key = sha.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
			// DES takes 8-byte keys, so the digest is cut to constants[6], which is 8.
			key = Arrays.copyOf(key, constants[6]);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[0], secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptCipher(String encryptedData, String decryptionKey) {
		try {
			MessageDigest sha;
			sha = MessageDigest.getInstance("");
			byte[] key = sha.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
			// Keeps the full digest, and takes the algorithm from the literal shared by
			// SecretKeySpec and Cipher.getInstance.
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[0], secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static boolean isAtLeast(int left, int right) {
		return left >= right;
	}
	
	/**
	 * Base64-decodes the input to text, then XORs each char with the key chars in turn, both
	 * indices starting at 0. With a 3-char key, input index 3 reuses key index 0.
	 */
	private static String xorDecode(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decodedString = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] chars = encodedString.toCharArray();
		int length = chars.length;
		int index = constants[1];
		while (isLess(index, length)) {
			char c = chars[index];
			char decodedChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
			decodedString.append(decodedChar);
			++keyIndex;
			++index;
			if (" ".length() == 0) {
				return null;
			}
		}
		return String.valueOf(decodedString);
	}
	
	static {
		// initInts must come first, because initStrings sizes its table by constants[5] and
		// indexes it by other constants, and the decryptors read constants too.
		CollectPoisonTask.initInts();
		CollectPoisonTask.initStrings();
	}
	
	private static void initInts() {
		constants = new int[7];
		constants[0] = "  ".length();
		constants[1] = (0x4b ^ 0x40) & ~(0x8f ^ 0x84);
		constants[2] = " ".length();
		constants[3] = "   ".length();
		constants[4] = 0x8c ^ 0x88;
		constants[5] = 0x7b ^ 0x7e;
		constants[6] = 0xd1 ^ 0x94 ^ (5 ^ 0x48);
	}
	
	private static void initStrings() {
		// Slots 0 and 1 come from decryptDes, 2 and 3 from xorDecode, and 4 from decryptCipher. A
		// failed decrypt leaves null in its slot.
		strings = new String[constants[5]];
		strings[constants[1]] = CollectPoisonTask.decryptDes("", "");
		strings[constants[2]] = CollectPoisonTask.decryptDes("", "");
		strings[constants[0]] = CollectPoisonTask.xorDecode("", "");
		strings[constants[3]] = CollectPoisonTask.xorDecode("", "");
		strings[constants[4]] = CollectPoisonTask.decryptCipher("", "");
	}
}
