package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 10000)
public class EatFoodTask extends Task {

    private final EventTracker tracker;
    private final SquireDukeSucellusConfig config;
    private final SquireDukeSucellus plugin;

    @Inject
    public EatFoodTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
        this.plugin = plugin;
        this.config = config;
        tracker = plugin.getTracker();
    }

    @Override
    public boolean run() {
        if (isGreaterThan(Combat.getCurrentHealth(), config.eatAt())) return intConstants[0] != 0;

        Item food = Inventory.getFirst(item -> item.hasAction(stringConstants[2]));

        if (isNull(food)) {
            Log.error(stringConstants[0]);
            plugin.setReady(true);
            return intConstants[0] != 0;
        }

        food.interact(stringConstants[1]);
        sleep(intConstants[2]);
        return intConstants[1] != 0;
    }

    // Fields
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    // Decrypts Base64 text with DES, keyed by the leading bytes of the key's digest
    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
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
        intConstants = new int[5];
        intConstants[4] = 8;
        intConstants[3] = "  ".length();
        intConstants[1] = " ".length();
        intConstants[0] = 0;
        intConstants[2] = "   ".length();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = desDecrypt("", "");
        stringConstants[intConstants[1]] = xorDecrypt("", "");
        stringConstants[intConstants[3]] = xorDecrypt("", "");
    }

    // Methods
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object nul) {
        return nul == null;
    }
}
