/*
 * Uses one inventory item on another. run finds a target item matching either of two names from
 * the static strings table, then a second item by the id held in constants[3], and calls useOn
 * from the second item onto the target. Both tables are built once in the static initializer,
 * integers first. run returns false when either item is missing and true after the use.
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

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

/**
 * CollectMushroomsTask
 * This task uses an inventory item, found by id, on the first inventory item found by name.
 */

@TaskDesc(name = "Collect Musca Mushrooms", priority = 100, blocking = true)
public class CollectMushroomsTask extends Task {
	
	final SquireDukeSucellus plugin;
	
	final EventTracker tracker;
	
	private static String[] strings;
	
	/**
	 * Five values: 2 (name count and Cipher.DECRYPT_MODE), 0 and 1 (array slots and the false/true
	 * return sources), an item id, and 8 (DES key length in bytes).
	 */
	private static int[] constants;
	
	@Inject
	public CollectMushroomsTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.tracker = plugin.getTracker();
	}
	
	@Override
	public boolean run() {
		// A two-slot name array, so getFirst accepts an inventory item bearing either name.
		String[] nameID = new String[constants[0]];
		nameID[constants[1]] = strings[constants[1]];
		nameID[constants[2]] = strings[constants[2]];
		Item targetItem = Inventory.getFirst(nameID);
		
		if (isNull(targetItem)) {
			return constants[1] != 0;
		}
		
		// Sized by constants[2], which is 1, so only the single id in constants[3] is searched.
		int[] itemIds = new int[constants[2]];
		itemIds[constants[1]] = constants[3];
		Item usedItem = Inventory.getFirst(itemIds);
		
		if (isNull(usedItem)) {
			return constants[1] != 0;
		}
		
		usedItem.useOn(targetItem);
		// constants[2] is 1, so reaching the use returns true; the earlier exits read
		// constants[1], which is 0, and return false.
		return constants[2] != 0;
	}
	
	private static void initStrings() {
		strings = new String[constants[0]];
		strings[constants[1]] = CollectMushroomsTask.decryptDes("", "");
		strings[constants[2]] = CollectMushroomsTask.decryptBlowfish("", "");
	}
	
	private static boolean isNull(Object object) {
		return object == null;
	}
	
	private static String decryptBlowfish(String encryptedData, String decryptionKey) {
		try {
			MessageDigest sha;
			sha = MessageDigest.getInstance("");
			byte[] key = sha.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// Mode 2 is decrypt, and the whole digest is kept as the Blowfish key, unlike the DES
			// path, which truncates it.
			cipher.init(constants[0], secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure, from the digest lookup through Base64 and padding, is printed and turns
			// into null, so the static initializer still completes.
			e.printStackTrace();
			return null;
		}
	}
	
	private static void initInts() {
		constants = new int[5];
		constants[0] = "  ".length();
		constants[1] = (0x6c ^ 0x49) & ~(0x3c ^ 0x19);
		constants[2] = " ".length();
		constants[3] = (0xd5 ^ 0x96) + (179 + 70 - 240 + 206) - (0x50 ^ 0x21) + (9 ^ 0x49);
		constants[4] = 0x23 ^ 0x2b;
	}
	
	private static String decryptDes(String encryptedData, String decryptionKey) {
		try {
			MessageDigest sha;
			sha = MessageDigest.getInstance("");
			byte[] key = sha.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
			// DES takes an 8-byte key, so the digest is cut to constants[4], which is 8.
			key = Arrays.copyOf(key, constants[4]);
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
	
	static {
		// initInts must run first, because initStrings sizes its array from constants and both
		// decryptors read the mode and key length from it.
		CollectMushroomsTask.initInts();
		CollectMushroomsTask.initStrings();
	}
}
