package app.duke.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Prayer Flicking", priority = Integer.MAX_VALUE - 1)
public class PrayerFlickTask extends Task {
    // Varbit whose value decides between Piety and the three separate melee prayers
    private static final int PRAYER_VARBIT = 3909;
    private static final int PRAYER_VARBIT_VALUE = 8;

    private final SquireDukeSucellusConfig config;

    @Inject
    public PrayerFlickTask(
            SquireDukeSucellus plugin,
            SquireDukeSucellusConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        if (isNotEqual(Static.getClient().getVarbitValue(
                PRAYER_VARBIT), PRAYER_VARBIT_VALUE)) {
            prayers.addAll(Arrays.asList(
                    Prayer.INCREDIBLE_REFLEXES,
                    Prayer.ULTIMATE_STRENGTH,
                    Prayer.STEEL_SKIN));
        } else {
            prayers.add(Prayer.PIETY);
        }

        prayers.add(Prayer.PROTECT_FROM_MELEE);
        return prayers;
    }

    @Override
    public boolean run() {
        if (isNonPositive(Prayers.getPoints())) return false;
        if (isNull(NPCs.getNearest(npc ->
                isNonZero(npc.getName().equals(strings[2]) ? 1 : 0)
                        && isNonZero(npc.hasAction(strings[3]) ? 1 : 0))
        )) {
            Prayers.disableAll();
            return false;
        }
        if (isNull(TileObjects.getNearest(t ->
                isNonZero(t.getName().equals(strings[0]) ? 1 : 0)
                        && isNonZero(t.hasAction(strings[1]) ? 1 : 0))
        )) {
            return false;
        }

        Prayers.flick(getPrayers());
        return false;
    }

    private final SquireDukeSucellus plugin;

    // Indices 0 and 1: object name and action; indices 2 and 3: NPC name and action
    private static String[] strings;

    private static boolean isNonPositive(int arg) {
        return arg <= 0;
    }

    private static boolean isLessThan(int arg, int arg1) {
        return arg < arg1;
    }

    private static boolean isNonZero(int arg) {
        return arg != 0;
    }

    private static boolean isNull(Object arg) {
        return arg == null;
    }

    private static String decryptDes(String b, String c) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = Arrays.copyOf(sha.digest(c.getBytes(StandardCharsets.UTF_8)), 8);
            SecretKeySpec sks = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(b.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isNotEqual(int arg, int arg1) {
        return arg != arg1;
    }

    private static String xorDecode(String r, String r1) {
        r = new String(Base64.getDecoder().decode(r.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] key = r1.toCharArray();
        int j = 0;
        char[] chars = r.toCharArray();
        for (int i = 0; isLessThan(i, chars.length); i++) {
            char ch = chars[i];
            result.append((char) (ch ^ key[j % key.length]));
            j++;
        }
        return String.valueOf(result);
    }

    private static void loadStrings() {
        strings = new String[4];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
    }

    static {
        loadStrings();
    }

}
