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
import net.unethicalite.api.magic.Thralls;

@TaskDesc(name = "Using thrall", priority = 4999)
public class ThrallTask extends Task {
    private final SquireDukeSucellus plugin;
    private final EventTracker tracker;

    @Override
    public boolean run() {
        boolean canCast = Thralls.canUse();

        if (isZero(canCast ? 1 : 0)) {
            return ints[0] != 0;
        }
        NPC nearestNpc = NPCs.getNearest(npc -> {
            if (!isNonZero(npc.getName().equals(strings[2]) ? 1 : 0)) {
                return false;
            }
            String[] actions = new String[ints[1]];
            actions[ints[0]] = strings[3];
            return npc.hasAction(actions);
        });

        if (isNull(nearestNpc)) {
            return ints[0] != 0;
        }

        TileObject nearestObject = TileObjects.getNearest(object -> {
            if (!isNonZero(object.getName().equals(strings[0]) ? 1 : 0)) {
                return false;
            }
            String[] actions = new String[ints[1]];
            actions[ints[0]] = strings[1];
            return object.hasAction(actions);
        });

        if (isNull(nearestObject)) {
            return ints[0] != 0;
        }

        Player local = Players.getLocal();
        if (isNull(local)) {
            return ints[0] != 0;
        }

        // Only cast while the local player is positioned at the object
        if (isZero(TileGeometry.getSouthWestArea(nearestObject).contains(local) ? 1 : 0)
                && isZero(TileGeometry.isLocalWestOf(nearestObject) ? 1 : 0)
                && isZero(TileGeometry.isLocalEastOf(nearestObject) ? 1 : 0)) {
            return ints[0] != 0;
        }

        return Thralls.useBestThrall();
    }
    private static int[] ints;
    private static String[] strings;

    static {
        initInts();
        initStrings();
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String decryptDes(final String key, final String data) {
        try {
            byte[] keyByteArray =
                    Arrays.copyOf(MessageDigest.getInstance("").digest(data.getBytes(StandardCharsets.UTF_8)), ints[5]);

            SecretKeySpec secretKey =
                    new SecretKeySpec(keyByteArray, "DES");

            Cipher DES_Cipher =
                    Cipher.getInstance("DES");

            DES_Cipher.init(ints[2], secretKey);

            return new String(DES_Cipher.doFinal(Base64.getDecoder().decode(key.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(int left) {
        return left == 0;
    }

    private static boolean isNonZero(int left) {
        return left != 0;
    }

    private static void initStrings() {
        strings = new String[ints[4]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decryptAes("", "");
        strings[ints[3]] = decodeXor("", "");
    }

    private static void initInts() {
        ints = new int[6];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 8;
    }

    private static String decryptAes(final String key, final String data) {
        try {
            byte[] keyByteArray =
                    MessageDigest.getInstance("").digest(data.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey =
                    new SecretKeySpec(keyByteArray, "");

            Cipher aesCipher =
                    Cipher.getInstance("");

            aesCipher.init(ints[2], secretKey);

            return new String(aesCipher.doFinal(Base64.getDecoder().decode(key.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(final String base64, final String secretKey) {
        String data =
                new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder =
                new StringBuilder();

        char[] keyChars =
            secretKey.toCharArray();

        int keyIndex =
            ints[0];

        char[] dataChars =
            data.toCharArray();

        for (int i = ints[0], length = dataChars.length; isLessThan(i, length); i++) {
            builder.append((char)(dataChars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static boolean isNull(Object ref) {
        return ref == null;
    }

    @Inject
    public ThrallTask(SquireDukeSucellus plugin, EventTracker tracker) {
        this.plugin = plugin;
        this.tracker = tracker;
    }
}
