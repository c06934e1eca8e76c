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

@TaskDesc(
        name = "Destroying Spare Ingredients",
        priority = 250
)
public class DestroySpareIngredientsTask extends Task {

    final SquireDukeSucellus plugin;
    final EventTracker tracker;

    private static String[] strings;
    private static int[] numbers;

    static {
        initNumbers();
        init();
    }

    private static void initNumbers() {
        numbers = new int[9];

        numbers[0] = "  ".length();
        numbers[1] = " ".length();
        numbers[2] = (0x64 ^ 0x58) & ~(0x7d ^ 0x41);
        numbers[3] = "   ".length();
        numbers[4] = 0x65 ^ 0x61;
        numbers[5] = 0x98 ^ 0x9d;
        numbers[6] = 19 + 98 - -11 + 67 ^ 14 + 48 - -127 + 8;
        numbers[7] = 21 + 134 - 30 + 23 ^ 97 + 129 - 97 + 18;
        numbers[8] = 0xa6 ^ 0xae;
    }

    // Decrypts a Base64 string with a key derived from the hash of the keyword
    private static String decrypt(String name, String keyword) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(keyword.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(hash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[0], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(name.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the truncated hash of the keyword
    private static String decryptDes(String name, String keyword) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = Arrays.copyOf(digest.digest(keyword.getBytes(StandardCharsets.UTF_8)), numbers[8]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(hash, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[0], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(name.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs it with the repeating keyword
    private static String decryptXor(String name, String keyword) {
        name = new String(Base64.getDecoder().decode(name.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = keyword.toCharArray();
        int keyIndex = numbers[2];
        char[] chars = name.toCharArray();
        int length = chars.length;
        int index = numbers[2];
        while (isLess(index, length)) {
            char c = chars[index];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            index++;
            "".length();
            if (((0x82 ^ 0xb9 ^ (0x62 ^ 0x7b)) & (0x44 ^ 0x32 ^ (0x57 ^ 3) ^ -" ".length())) != 0) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    @Inject
    public DestroySpareIngredientsTask(SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.tracker = plugin.getTracker();
    }

    @Override
    public boolean run() {
        if (this.isAtLeast(this.tracker.getSecondHits(), DestroySpareIngredientsTask.numbers[0])) {
            Item firstItem = Inventory.getFirst((strings[DestroySpareIngredientsTask.numbers[2]]));
            if (this.isNotNull(firstItem)) {
                firstItem.interact((strings[numbers[1]]));
                return (DestroySpareIngredientsTask.numbers[1] != 0);
            }
        }
        if (this.isAtLeast(this.tracker.getFirstHits(), DestroySpareIngredientsTask.numbers[0])) {
            Item secondItem = Inventory.getFirst((strings[DestroySpareIngredientsTask.numbers[0]]));
            if (this.isNotNull(secondItem)) {
                secondItem.interact((strings[DestroySpareIngredientsTask.numbers[3]]));
                return (DestroySpareIngredientsTask.numbers[1] != 0);
            }
        }
        if (this.isAtLeast(this.tracker.getThirdHits(), DestroySpareIngredientsTask.numbers[0])) {
            Item thirdItem = Inventory.getFirst((strings[numbers[4]]));
            if (this.isNotNull(thirdItem)) {
                thirdItem.interact((strings[DestroySpareIngredientsTask.numbers[5]]));
                return (DestroySpareIngredientsTask.numbers[1] != 0);
            }
        }
        if (this.isLess(Inventory.getCount((DestroySpareIngredientsTask.numbers[2] != 0), item -> TileGeometry.nameStrings.contains(item.getName())) + Inventory.getFreeSlots(), DestroySpareIngredientsTask.numbers[0])) {
            Item matchingItem = Inventory.getFirst(item -> item.hasAction((strings[numbers[7]])));
            if (this.isNull(matchingItem)) {
                plugin.setLoaded((DestroySpareIngredientsTask.numbers[2] != 0));
                plugin.setReady((DestroySpareIngredientsTask.numbers[1] != 0));
                return (DestroySpareIngredientsTask.numbers[2] != 0);
            }
            matchingItem.interact((strings[numbers[6]]));
            return (DestroySpareIngredientsTask.numbers[1] != 0);
        }
        return (DestroySpareIngredientsTask.numbers[2] != 0);
    }

    private static boolean isLess(int number, int condition) {
        return number < condition;
    }

    private static boolean isAtLeast(int hits, int hitsLeft) {
        return hits >= hitsLeft;
    }

    private static boolean isNotNull(final Object object) {
        return !isNull(object);
    }

    private static boolean isNull(final Object object) {
        return null == object;
    }

    private static void init() {
        strings = new String[DestroySpareIngredientsTask.numbers[8]];

        DestroySpareIngredientsTask.strings[numbers[2]] = decryptDes("", "");
        DestroySpareIngredientsTask.strings[numbers[1]] = decrypt("", "");
        DestroySpareIngredientsTask.strings[numbers[0]] = decryptXor("", "");
        DestroySpareIngredientsTask.strings[numbers[3]] = decryptDes("", "");
        DestroySpareIngredientsTask.strings[numbers[4]] = decryptDes("", "");
        DestroySpareIngredientsTask.strings[numbers[5]] = decryptXor("", "");
        DestroySpareIngredientsTask.strings[numbers[6]] = decryptXor("", "");
        DestroySpareIngredientsTask.strings[numbers[7]] = decryptDes("", "");
    }

}
