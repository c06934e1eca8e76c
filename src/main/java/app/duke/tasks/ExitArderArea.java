/*
 * Task that, while the tracker's first-hit count is zero, walks the local player toward a point
 * beside the nearest wall-like object, which is located by name and action. The name, action and
 * required item name come from STRINGS, and the minimum item count from INTS, both filled once by
 * the static initializer before run can be called. run returns true only when it sets a movement
 * destination. Every failed check (no object, no player, already in the west area, too few items)
 * returns false so the framework can move on.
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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Exit Arder Area", priority = 87, blocking = true)
public class ExitArderArea extends Task {

    final SquireDukeSucellus plugin;
    final EventTracker tracker;

    /**
     * Caches the plugin's tracker once; run reads it on every call, so the plugin must have a
     * tracker ready at injection time.
     */
    @Inject
    public ExitArderArea(SquireDukeSucellus plugin){
        this.plugin = plugin;
        tracker = this.plugin.getTracker();
    }

    @Override
    public boolean run() {
        // Any nonzero first-hit count skips the whole movement step.
        if (tracker.getFirstHits() == 0) {
            TileObject arderWall = TileObjects.getNearest(x ->
                    x.getName().equals(STRINGS[1]) &&
                            x.hasAction(STRINGS[2])
            );
            if (arderWall == null) return false;
            Player player = Players.getLocal();
            if (player == null) return false;
            // Being in the west area counts as already out, so nothing is done.
            if (TileAreas.getWestArea(arderWall).contains(player)) {
                return false;
            }
            Item anti = Inventory.getFirst(STRINGS[0]);
            // INTS[2] works out to 12: 1*2^6 is 4, times 3 is 12, XOR 0 stays 12, and 48 shifted
            // right by 2 is 12, so fewer than 12 items blocks the move.
            if (anti == null || anti.getQuantity() < INTS[2]) return false;

            // A player in the corner area goes to the exact point first, and only when they are
            // not already standing on it.
            if (
                    TileAreas.getCornerArea(arderWall).contains(player) &&
                    !TileAreas.getPoint(arderWall).equals(player.getWorldLocation())
            ) {
                Movement.setDestination(TileAreas.getPoint(arderWall));
                return true;
            }

            // Otherwise, including when already on the point, the upper point becomes the
            // destination.
            Movement.setDestination(TileAreas.getUpperPoint(arderWall));
            return true;
        }

        return false;
    }

    /**
     * initInts must run before initStrings because the string array's size and slots are read from
     * INTS.
     */
    private static int[] INTS;
    private static String[] STRINGS;
    static { initInts(); initStrings(); }
    private static boolean isLess(int left, int right) {
        return left < right;
    }
    /**
     * Base64-decodes the input, then XORs each char with the key char at the same index modulo the
     * key length, repeating the key.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] data = encoded.toCharArray();
        int length = data.length;
        for (int i = 0; isLess(i, length); i += 1) {
            char c = data[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut or padded to 8 bytes, the key length DES needs.
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), INTS[5]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; any failure is printed and null is returned instead.
            cipher.init(2, keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static void initStrings() {
        // Slots 0, 1 and 2 are filled, matching the length of 3.
        STRINGS = new String[INTS[4]];
        STRINGS[INTS[0]] = decodeXor("", "");
        STRINGS[INTS[1]] = decryptDes("", "");
        STRINGS[INTS[3]] = decryptDes("", "");
    }
    private static void initInts() {
        INTS = new int[6];
        INTS[0] = 0;
        INTS[1] = 1;
        INTS[2] = ((INTS[1] * 2 ^ 6) * 3 ^ INTS[0]) * 4 >> 2 + INTS[0];
        INTS[3] = 1 << 1;
        INTS[4] = 3;
        INTS[5] = 8;
    }
}
