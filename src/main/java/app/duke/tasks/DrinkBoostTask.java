package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Drinking boost", priority = 9999)
public class DrinkBoostTask extends Task {

    private final Client client;

    private final SquireDukeSucellusConfig config;
    private final SquireDukeSucellus plugin;

    @Inject
    public DrinkBoostTask(Client client, SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
        this.client = client;
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (isNull(NPCs.getNearest(npc -> npc.getName().equals(stringConstants[0]) && npc.hasAction(stringConstants[1])))) {
            return intConstants[0] != 0;
        }

        return Combat.drinkBoostingPotion(intConstants[1]);
    }

    // Fields
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[1] = 50;
        intConstants[3] = "  ".length();
        intConstants[4] = 8;
        intConstants[0] = (39 ^ 45) & ~(114 ^ 120);
        intConstants[2] = " ".length();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = desDecrypt("", "");
        stringConstants[intConstants[2]] = xorDecrypt("", "");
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

    // Methods
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(final Object nul) {
        return nul == null;
    }
}
