/*
 * Decides on each run whether to use a stack of one inventory item on a target object beside an
 * altar, and returns true only when it issues that interaction. It finds the altar, checks that a
 * local player exists, reads the third-hit count from the plugin's shared event tracker, and
 * requires at least six of the item. That count decides which side of the altar the target must be
 * on. Every name and action comes from a static string table, built once at class load through an
 * index table.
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

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Deposit Salax Salt", priority = 79, blocking = true)
public class DepositSalaxSaltTask extends Task {
    final SquireDukeSucellus plugin;
    final EventTracker tracker;

    @Inject
    public DepositSalaxSaltTask(final SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.tracker = plugin.getTracker();
    }

    @Override
    public boolean run() {
        // Every later target search is measured against this altar's X position, so nothing
        // proceeds without it.
        var altar = TileObjects.getNearest(obj -> obj.getName().equals(lookupString(5)) && obj.hasAction(lookupString(6)));

        if (altar == null)
            return false;

        if (Players.getLocal() == null)
            return false;

        var thirdHits = tracker.getThirdHits();

        // Once the tracker reports two or more third hits, this task never acts until that count
        // drops.
        if (thirdHits >= 2)
            return false;

        var salaxSalt = Inventory.getFirst(lookupString(0));

        // A stack of five, for example, returns false before any target is searched for.
        if (salaxSalt == null || salaxSalt.getQuantity() < 6)
            return false;

        // On the second hit pick the target east of the altar, otherwise the one west of it
        var target = TileObjects.getNearest(obj -> (obj.hasAction(lookupString(1)) && obj.getName().equals(lookupString(4)) && ((thirdHits == 1) ? obj.getWorldX() > altar.getWorldX() : obj.getWorldX() < altar.getWorldX())));

        if (target == null) {
            return false;
        }

        target.interact(lookupString(2));
        return true;
    }

    private static String[] strings;
    private static int[] iArr;

    // Looks up a decoded string through the index table
    private static String lookupString(int index) {
        // The lookup takes two steps: index 5 reads iArr[5] = 4, so it returns strings[4], which
        // the desDecrypt call in initStrings fills.
        return strings[iArr[index]];
    }

    static {
        initInts();
        initStrings();
    }

    /**
     * Base64-decodes the input, then XORs each char with the key char at idx modulo the key
     * length, with idx starting at iArr[0] = 0; with a three-char key, the fourth char reuses key
     * char 0.
     */
    private static String xorDecode(String str, String key) {
        String decoded = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int idx = iArr[0];
        for (char c : decoded.toCharArray()) {
            result.append((char) (c ^ keyArray[idx++ % keyArray.length]));
        }
        return String.valueOf(result);
    }

    private static String aesDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // iArr[1] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(iArr[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored){
            // Any failure is printed and yields null, which leaves that table slot null for later
            // lookups.
            ignored.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encrypted, String key) {
        try {
            // DES takes an eight-byte key, so the digest is cut to its first iArr[7] = 8 bytes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), iArr[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(iArr[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored){
            ignored.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // The table size is iArr[3] = 6, and the six assignments below fill slots 0 to 5 once
        // each, in a shuffled order.
        strings = new String[iArr[3]];
        strings[iArr[0]] = xorDecode("", "");
        strings[iArr[2]] = desDecrypt("", "");
        strings[iArr[1]] = xorDecode("", "");
        strings[iArr[4]] = aesDecrypt("", "");
        strings[iArr[5]] = desDecrypt("", "");
        strings[iArr[6]] = xorDecode("", "");
    }

    private static void initInts() {
        // These values serve as indices and sizes, not as game data: 0 and 2 also act as the XOR
        // start and the decrypt mode, and 8 is the DES key length.
        iArr = new int[8];
        iArr[0] = 0;
        iArr[1] = 2;
        iArr[2] = 1;
        iArr[3] = 6;
        iArr[4] = 3;
        iArr[5] = 4;
        iArr[6] = 5;
        iArr[7] = 8;
    }
}
