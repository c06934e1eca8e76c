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

@TaskDesc(name = "Start Fight", priority = 201, blocking = true)
public class StartFightTask extends Task {

    final SquireDukeSucellus plugin;
    final EventTracker tracker;

    private static String[] strings;
    private static int[] numbers;

    static {
        initNumbers();
        init();
    }

    private static void initNumbers() {
        numbers = new int[6];
        numbers[0] = "  ".length();
        numbers[1] = (0x5c ^ 0x46 ^ (0x75 ^ 0x79)) & (121 + 40 - 146 + 112 ^ (0x7f ^ 0x16) ^ -" ".length());
        numbers[2] = " ".length();
        numbers[3] = "   ".length();
        numbers[4] = 0x1d ^ 0x73 ^ (0xca ^ 0xa0);
        numbers[5] = 116 + 32 - 47 + 64 ^ 56 + 158 - 151 + 110;
    }

    private static void init() {
        strings = new String[numbers[4]];

        strings[numbers[1]] = decryptDes("", "");
        strings[numbers[2]] = decrypt("", "");
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[3]] = decryptXor("", "");
    }

    // Decrypts a Base64 string with a key derived from the hash of the key text
    private static String decrypt(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(hash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[0], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the truncated hash of the key text
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), numbers[5]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(hash, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[0], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Inject
    public StartFightTask(SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.tracker = plugin.getTracker();
    }

    @Override
    public boolean run() {

        if (isLess(tracker.getFourthHits(), numbers[0])) {
            return (numbers[1] != 0);
        }

        TileObject nearestObject = TileObjects.getNearest(object -> {
            int matches;
            if (isNonZero(object.getName().equals(strings[numbers[0]]) ? 1 : 0)) {
                String[] actions = new String[numbers[2]];
                actions[numbers[1]] = strings[numbers[3]];
                if (isNonZero(object.hasAction(actions) ? 1 : 0)) {
                    matches = numbers[2];
                    "".length();
                    if (-" ".length() == "  ".length()) {
                        return ((0x34 ^ 0x50 ^ (0x3b ^ 0x71))
                                & (32 + 104 - 45 + 63 ^ 24 + 17 - -3 + 136 ^ -" ".length()) & 1) != 0;
                    }
                    return (matches & 1) != 0;
                }
            }
            matches = numbers[1];
            return (matches & 1) != 0;
        });

        if (isNull(nearestObject)) {
            return (numbers[1] != 0);
        }

        final Player local = Players.getLocal();

        if (isNull(local)) {
            return (numbers[1] != 0);
        }

        if (isZero(TileObjectAreas.getArea(nearestObject).contains(local) ? 1 : 0)) {
            return (numbers[1] != 0);
        }

        Item item = Inventory.getFirst((strings[numbers[1]]));

        if (isNull(item)) {
            return (numbers[1] != 0);
        }

        NPC npc = NPCs.getNearest((strings[numbers[2]]));

        if (isNull(npc)) {
            return (numbers[1] != 0);
        }

        item.useOn(npc);
        return (numbers[2] != 0);

    }

    // Decodes a Base64 string and XORs it with the repeating key text
    private static String decryptXor(String encoded, String key) {
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[1];
        char[] chars = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray();
        int length = chars.length;
        int index = numbers[1];
        while (isLess(index, length)) {
            char c = chars[index];
            builder.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
            "".length();
            index++;
            "".length();
            if ("   ".length() > (0xaa ^ 0xae)) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean isLess(int number, int condition) {
        return number < condition;
    }

    private static boolean isNull(Object object) {
        return null == object;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

}
