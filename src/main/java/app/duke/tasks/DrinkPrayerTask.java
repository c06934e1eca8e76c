package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 10000)
public class DrinkPrayerTask extends Task {

    private final EventTracker tracker;
    private final SquireDukeSucellusConfig config;
    private final SquireDukeSucellus plugin;

    @Inject
    public DrinkPrayerTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
        this.plugin = plugin;
        this.config = config;
        tracker = plugin.getTracker();
    }

    @Override
    public boolean run() {
        if (isGreaterThan(Prayers.getPoints(), config.drinkPrayerAt())) {
            return intConstants[0] != 0;
        }

        Item potion = Inventory.getFirst(item -> !(isZero(item.getName().toLowerCase().contains(stringConstants[1]) ? 1 : 0) && !isNonZero(item.getName().toLowerCase().contains(stringConstants[2]) ? 1 : 0)));
        if (isNull(potion)) return intConstants[0] != 0;

        potion.interact(stringConstants[0]);
        return intConstants[1] != 0;
    }

    // Fields
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    // Decrypts Base64 text with the cipher keyed by the key's digest
    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        for (int i = intConstants[0]; isLessThan(i, chars.length); i++) {
            result.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[2] = "  ".length();
        intConstants[0] = 0;
        intConstants[3] = "   ".length();
        intConstants[1] = " ".length();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = desDecrypt("", "");
        stringConstants[intConstants[1]] = xorDecrypt("", "");
        stringConstants[intConstants[2]] = desDecrypt("", "");
    }

    // Methods
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isNonZero(final int nonZero) {
        return nonZero != 0;
    }

    private static boolean isZero(final int zero) {
        return zero == 0;
    }

    private static boolean isNull(final Object nul) {
        return nul == null;
    }
}
