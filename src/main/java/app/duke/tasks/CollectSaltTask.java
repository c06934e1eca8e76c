/*
 * Collects salt from the nearest salt object as a blocking task with priority 80. The static
 * initializer fills an int table, then a five-slot string table. Every lookup below (inventory
 * item, salt object, interaction verb, tank name and tank action) reads that string table through
 * indices from the int table, so the int table must be filled first. run() checks, in order, the
 * tracker's third-hit count, a nearby tank, the local player, the salt count and a salt object. It
 * then either stands still while in the tank's west area with a matching NPC present, or interacts
 * with the salt.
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
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collect Salax Salt", priority = 80, blocking = true)
public class CollectSaltTask extends Task {
    private static int[] intConstants;
    private static String[] stringConstants;
    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }
    
    static {
        // This order is required because initStringConstants reads the array size and every slot
        // index from intConstants.
        initIntConstants();
        initStringConstants();
    }
    
    /**
     * The resulting values by index are 0, 1, 12, 2, -1, 3, 4, 5 and 8.
     */
    private static void initIntConstants() {
        (CollectSaltTask.intConstants = new int[9])[0] = (0x69 ^ 0x4b) & ~(0x2b ^ 9);
        CollectSaltTask.intConstants[1] = " ".length();
        // 165 ^ 169 gives 12, the quantity at which run() stops collecting.
        CollectSaltTask.intConstants[2] = 103 + 152 - 231 + 141 ^ 92 + 99 - 184 + 162;
        CollectSaltTask.intConstants[3] = "  ".length();
        CollectSaltTask.intConstants[4] = -" ".length();
        CollectSaltTask.intConstants[5] = "   ".length();
        CollectSaltTask.intConstants[6] = 0x67 ^ 0x63;
        CollectSaltTask.intConstants[7] = 129 + 35 - 35 + 35 ^ 116 + 105 - 72 + 12;
        CollectSaltTask.intConstants[8] = 0x95 ^ 0x9d;
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorBase64(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        // n is the key position and i the input position; both start at 0 and advance together.
        int n = CollectSaltTask.intConstants[0];
        final char[] charArray2 = s3.toCharArray();
        final int length = charArray2.length;
        int i = CollectSaltTask.intConstants[0];
        while (isLess(i, length)) {
            final char c = charArray2[i];
            // The key repeats through the modulo: with a 3-char key, the fifth character (i = 4)
            // is XORed with key[1].
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (-"  ".length() > 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private final EventTracker tracker;
    private final SquireDukeSucellus plugin;
    
    @Inject
    public CollectSaltTask(final SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.tracker = plugin.getTracker();
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    @Override
    public boolean run() {
        // Any non-zero third-hit count makes the task decline with false before any world lookup.
        if (isNonZero(this.tracker.getThirdHits())) {
            return CollectSaltTask.intConstants[0] != 0;
        }
        final TileObject nearestTank = this.getNearestTank();
        if (isNull(nearestTank)) {
            return CollectSaltTask.intConstants[0] != 0;
        }
        final Player local = this.getLocal();
        if (isNull(local)) {
            return CollectSaltTask.intConstants[0] != 0;
        }
        final Item invSalt = this.getInvSalt();
        if (isNotNull(invSalt)) {
            // With 12 or more salt in the inventory the task returns false; with none in the
            // inventory this check is skipped.
            if (isGreaterOrEqual(invSalt.getQuantity(), CollectSaltTask.intConstants[2])) {
                return CollectSaltTask.intConstants[0] != 0;
            }
        }
        final TileObject nearestSalt = this.getNearestSalt();
        if (isNull(nearestSalt)) {
            return CollectSaltTask.intConstants[0] != 0;
        }
        // Inside the tank's west area with a matching NPC present, the task returns true without
        // interacting, holding the player in place.
        if (isNonZero(TileGeometry.getWestArea(nearestTank).contains(local) ? 1 : 0) && isNotNull(this.getNearestNpc())) {
            return CollectSaltTask.intConstants[1] != 0;
        }
        // Slot 2 of the string table holds the action verb passed to the salt object.
        nearestSalt.interact(CollectSaltTask.stringConstants[CollectSaltTask.intConstants[3]]);
        return CollectSaltTask.intConstants[1] != 0;
    }
    
    private TileObject getNearestSalt() {
        return TileObjects.getNearest(CollectSaltTask.stringConstants[CollectSaltTask.intConstants[1]]);
    }
    
    // DES-decrypts a Base64 string with a key derived from the digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is truncated or padded to 8 bytes, the key length DES requires.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), CollectSaltTask.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(CollectSaltTask.intConstants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // On any failure the method returns null, so the corresponding string-table slot holds
            // null.
            exception.printStackTrace();
            return null;
        }
    }
    
    private Item getInvSalt() {
        // Slot 0 of the string table is the inventory item name whose quantity run() compares
        // against 12.
        return Inventory.getFirst(CollectSaltTask.stringConstants[CollectSaltTask.intConstants[0]]);
    }
    
    private NPC getNearestNpc() {
        return NPCs.getNearest(npc -> {
            int n;
            // Only NPCs whose id equals TileGeometry.mageId and whose graphic is not -1 match; all
            // others yield false.
            if (isEqual(npc.getId(), TileGeometry.mageId) && isNotEqual(npc.getGraphic(), CollectSaltTask.intConstants[4])) {
                n = CollectSaltTask.intConstants[1];
                "".length();
                if (((0x60 ^ 0x2c) & ~(0x36 ^ 0x7a)) != 0) {
                    return ((0x7c ^ 0x1c) & ~(0x29 ^ 0x49) & 1) != 0;
                }
            }
            else {
                n = CollectSaltTask.intConstants[0];
            }
            return (n & CollectSaltTask.intConstants[1]) != 0x0;
        });
    }
    
    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    private TileObject getNearestTank() {
        return TileObjects.getNearest(object -> {
            int n;
            // An object matches only when its name equals slot 3 and it offers the action in slot
            // 4; failing either test falls through to false.
            if (isNonZero(object.getName().equals(CollectSaltTask.stringConstants[CollectSaltTask.intConstants[5]]) ? 1 : 0)) {
                if (isNonZero(object.hasAction(CollectSaltTask.stringConstants[CollectSaltTask.intConstants[6]]) ? 1 : 0)) {
                    n = CollectSaltTask.intConstants[1];
                    "".length();
                    if (((0x1f ^ 0x19) & ~(0x93 ^ 0x95)) >= "   ".length()) {
                        return ((0x64 ^ 0x42) & ~(0x6b ^ 0x4d) & 1) != 0;
                    }
                    return (n & 1) != 0;
                }
            }
            n = CollectSaltTask.intConstants[0];
            return (n & 1) != 0;
        });
    }
    
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    
    private static void initStringConstants() {
        (CollectSaltTask.stringConstants = new String[CollectSaltTask.intConstants[7]])[CollectSaltTask.intConstants[0]] = decryptDes("", "");
        CollectSaltTask.stringConstants[CollectSaltTask.intConstants[1]] = decryptDes("", "");
        CollectSaltTask.stringConstants[CollectSaltTask.intConstants[3]] = decodeXorBase64("", "");
        CollectSaltTask.stringConstants[CollectSaltTask.intConstants[5]] = decryptDes("", "");
        CollectSaltTask.stringConstants[CollectSaltTask.intConstants[6]] = decodeXorBase64("", "");
    }
    
    private Player getLocal() {
        return Players.getLocal();
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
