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

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Start Fight", priority = 201, blocking = true)
public class StartFightTask2 extends Task
{
	final SquireDukeSucellus plugin;
	final EventTracker tracker;

	private static final String itemName;
	private static final String objectName;
	private static final String objectAction;

	static
	{
		itemName = decrypt("", "");
		objectName = decryptDes("", "");
		objectAction = decryptDes("", "");
	}

	@Inject
	public StartFightTask2(final SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		this.tracker = plugin.getTracker();
	}

	// Decodes a Base64 text and decrypts it with a key derived from the digest of the given key string.
	private static String decrypt(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	// Same as decrypt, but with DES and the digest cut to an 8-byte key.
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean run()
	{
		if (tracker.getFourthHits() < 2) return false; //Fewer than 2 hits so far.

		Player local = Players.getLocal();
		if (local == null) return false;

		if (Inventory.getCount(itemName) != 2) return false; //If it doesnt have 2 we good.

		TileObject wall = TileObjects.getNearest(on -> on.getName().equals(objectName) && on.hasAction(objectAction));
		if (wall == null) return false; //If no wall, we not are there yet, pls try again.
		if (TileGeometry.getSouthWestArea(wall).contains(local)) return false; //If on other side we good.

		NPC mage = NPCs.getNearest(e -> e.getId() == TileGeometry.mageId && e.getGraphic() != -1);
		if (mage != null) return true;
		Movement.setDestination(TileGeometry.getNorthTilePoint(wall));
		return true;
	}
}
