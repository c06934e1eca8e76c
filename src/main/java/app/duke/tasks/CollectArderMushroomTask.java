package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collect Arder Mushroom", priority = 88, blocking = true)
public class CollectArderMushroomTask extends Task
{
	private final EventTracker tracker;
	private final SquireDukeSucellus plugin;

	private static final String pouchName;
	private static final String fungiName;
	private static final String fungiAction;
	private static final String stumpName;
	private static final String stumpAction;

	static {
		pouchName = decrypt("", "");
		fungiName = xorDecode("", "");
		fungiAction = decrypt("", "");
		stumpName = decrypt("", "");
		stumpAction = xorDecode("", "");
	}

	// Decodes a Base64 text and decrypts it with a key derived from the digest of the given key string.
	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 text and XORs each char with the key chars, repeating the key.
	private static String xorDecode(String data, String key) {
		data = new String(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] dataChars = data.toCharArray();
		int length = dataChars.length;
		int i = 0;
		while (i < length) {
			char c = dataChars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(result);
	}

	@Inject
	public CollectArderMushroomTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.tracker = plugin.getTracker();
	}

	@Override
	public boolean run() {

		if (tracker.getFirstHits() != 0) return false;

		TileObject stump = TileObjects.getNearest(on -> on.getName().equals(stumpName) && on.hasAction(stumpAction));
		if (stump == null) return false;

		Player local = Players.getLocal();
		if (local == null) return false;

		if (!TileAreas.getCornerArea(stump).contains(local)) return false;
		Item pouch = Inventory.getFirst(pouchName);
		if (pouch != null && pouch.getQuantity() >= 12) return false;

		TileObject fungi = TileObjects.getNearest(fungiName);
		if (fungi == null) return false;

		fungi.interact(fungiAction);
		return true;
	}
}
