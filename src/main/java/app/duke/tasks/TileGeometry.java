package app.duke.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * Offsets around a TileObject, plus ids and string lists copied out of two tables by the static
 * initializer.
 */
public class TileGeometry {
    public static int offsetKey;
    public static int offsetOther;
    public static List<String> pairStrings;
    private static int[] constants;
    public static List<String> nameStrings;
    private static String[] strings;
    public static int offsetR;
    public static List<String> listU;
    public static int offsetL;
    public static int offsetQ;
    public static int offsetJ;
    public static int offsetM;
    public static int mageId;
    public static int offsetP;
    public static int offsetN;

    static {
        initConstants();
        initStrings();
        mageId = constants[12];
        offsetJ = constants[13];
        offsetKey = constants[14];
        offsetL = constants[15];
        offsetM = constants[16];
        offsetN = constants[17];
        offsetOther = constants[18];
        offsetP = constants[19];
        offsetQ = constants[20];
        offsetR = constants[21];
        // Slot i takes strings[i], so a complete nameStrings equals the first constants[22]
        // entries of strings. Every index listed must be below constants[22].
        String[] names = new String[constants[22]];
        names[constants[10]] = strings[constants[10]];
        names[constants[4]] = strings[constants[4]];
        names[constants[11]] = strings[constants[11]];
        names[constants[6]] = strings[constants[6]];
        names[constants[7]] = strings[constants[7]];
        names[constants[0]] = strings[constants[0]];
        names[constants[23]] = strings[constants[23]];
        names[constants[24]] = strings[constants[24]];
        names[constants[9]] = strings[constants[9]];
        names[constants[25]] = strings[constants[25]];
        names[constants[26]] = strings[constants[26]];
        names[constants[3]] = strings[constants[3]];
        names[constants[27]] = strings[constants[27]];
        names[constants[28]] = strings[constants[28]];
        names[constants[29]] = strings[constants[29]];
        names[constants[30]] = strings[constants[30]];
        names[constants[31]] = strings[constants[31]];
        names[constants[32]] = strings[constants[32]];
        names[constants[1]] = strings[constants[1]];
        names[constants[33]] = strings[constants[33]];
        names[constants[34]] = strings[constants[34]];
        names[constants[35]] = strings[constants[35]];
        names[constants[36]] = strings[constants[36]];
        names[constants[37]] = strings[constants[37]];
        names[constants[38]] = strings[constants[38]];
        names[constants[39]] = strings[constants[39]];
        names[constants[40]] = strings[constants[40]];
        names[constants[41]] = strings[constants[41]];
        names[constants[42]] = strings[constants[42]];
        names[constants[43]] = strings[constants[43]];
        names[constants[44]] = strings[constants[44]];
        names[constants[45]] = strings[constants[45]];
        // List.of throws NullPointerException on a null element. A failed decode or an unfilled
        // slot therefore fails class initialisation, and later uses throw NoClassDefFoundError.
        nameStrings = List.of(names);
        // Both entries sit past the names, at constants[22] and constants[46].
        pairStrings = List.of(strings[constants[22]], strings[constants[46]]);
        // Six entries, taken from indices constants[47] to constants[52].
        listU = List.of(strings[constants[47]], strings[constants[48]], strings[constants[49]], strings[constants[50]], strings[constants[51]], strings[constants[52]]);
    }

    public static WorldPoint getWestTilePoint(TileObject tileObject) {
        // Shifts only x, by constants[8]. The y and plane stay the object's.
        return tileObject.getWorldLocation().dx(constants[8]);
    }

    // Fills the table of integer constants used by the rest of the class
    private static void initConstants() {
        // Size 54, so constants[53] is the last slot; it also sizes the string table.
        constants = new int[54];
        constants[0] = 115 + 82 - 129 + 70 ^ 62 + 70 - 0 + 11;
        constants[1] = 0xe9 ^ 0x98 ^ (0x3a ^ 0x59);
        constants[2] = -(0x32 ^ 0x37);
        constants[3] = 36 + 57 - 23 + 114 ^ 2 + 83 - -9 + 85;
        constants[4] = " ".length();
        constants[5] = -(0x89 ^ 0x8d);
        constants[6] = "   ".length();
        constants[7] = 0xd9 ^ 0xb5 ^ (0x13 ^ 0x7b);
        constants[8] = -(0x80 ^ 0x86);
        constants[9] = 0x3a ^ 0x32;
        constants[10] = (0x1e ^ 0x5e) & ~(0x28 ^ 0x68);
        constants[11] = "  ".length();
        constants[12] = -(0xdb ^ 0x82) & (~0x5000 & 0x7ffe);
        constants[13] = ~0x4434 & 0x4dbf;
        constants[14] = -(~0x6708 & 0x6f3a) & (~8 & 0x2ffd);
        constants[15] = -(~0x2381 & 0x3387) & (~0x20 & 0x37ed);
        constants[16] = -(~6 & 0x527f) & (~0x402 & 0x5ffe);
        constants[17] = ~0x4050 & 0x45f7;
        constants[18] = ~0x3c04 & 0x3e1e;
        constants[19] = ~0x4050 & 0x6ff7;
        constants[20] = -(0x40 ^ 0x57) & (~0x1000 & 0x3fbe);
        constants[21] = ~0x5050 & 0x7ff9;
        constants[22] = 20 + 19 - -17 + 102 ^ 45 + 78 - 109 + 176;
        constants[23] = 54 + 77 - -13 + 37 ^ 111 + 17 - 99 + 150;
        constants[24] = 0x32 ^ 0x35;
        constants[25] = 24 + 17 - 24 + 129 ^ 12 + 4 - -20 + 119;
        constants[26] = 0x86 ^ 0x8c;
        constants[27] = 0x52 ^ 0x5e;
        constants[28] = 0x51 ^ 0x5c;
        constants[29] = " ".length() ^ (0xf ^ 0);
        constants[30] = 145 + 99 - 121 + 36 ^ 8 + 86 - 46 + 96;
        constants[31] = 2 ^ 0x12;
        constants[32] = 0x7a ^ 0x36 ^ (0x22 ^ 0x7f);
        constants[33] = 0xbc ^ 0xaf;
        constants[34] = 0x6e ^ 0x7a;
        constants[35] = 0x78 ^ 0x6d;
        constants[36] = 0x48 ^ 0x5e;
        constants[37] = 0x3c ^ 0x2b;
        constants[38] = 0x37 ^ 0x2f;
        constants[39] = 0x8c ^ 0x95;
        constants[40] = 0x8d ^ 0x97;
        constants[41] = 58 + 9 - 37 + 186 ^ 3 + 123 - 40 + 109;
        constants[42] = 0xfe ^ 0x82 ^ (0 ^ 0x60);
        constants[43] = 0x6a ^ 0x59 ^ (0x84 ^ 0xaa);
        constants[44] = 0x18 ^ 6;
        constants[45] = 0x95 ^ 0x8a;
        constants[46] = 0xe5 ^ 0xc4;
        constants[47] = 0xbf ^ 0xc6 ^ (0x12 ^ 0x49);
        constants[48] = 0x40 ^ 0x63;
        constants[49] = 0x70 ^ 0x54 ^ (0x22 ^ 0x78) & ~(0x20 ^ 0x7a);
        constants[50] = 0xf0 ^ 0xa1 ^ (0x33 ^ 0x47);
        constants[51] = 0x6e ^ 0x48;
        constants[52] = 0x8d ^ 0xaa;
        constants[53] = 0x97 ^ 0xb1 ^ (0xc9 ^ 0xc7);
    }

    public static WorldPoint getEastNorthTilePoint(TileObject tileObject) {
        // Shares dy constants[1] with the east, north, north-west and south-west points, so all of
        // them lie on one row relative to the object. Only dx differs.
        return tileObject.getWorldLocation().dx(constants[7]).dy(constants[1]);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isGreaterThan(int left, int right) {
        return left > right;
    }

    public static WorldArea getWestArea(TileObject tileObject) {
        // WorldArea spreads east and north from its point: constants[3] wide and constants[9]
        // tall, starting at the west tile.
        return new WorldArea(getWestTilePoint(tileObject), constants[3], constants[9]);
    }

    public static boolean isLocalEastOf(TileObject tileObject) {
        Player player = Players.getLocal();
        if (isNull(player)) {
            // With no local player this returns constants[10] != 0, the same as isLocalWestOf.
            return constants[10] != 0;
        }
        // True only when the player stands more than constants[11] tiles east of the object's x.
        // Within that margin, both this and isLocalWestOf are false.
        return ((isGreaterThan(player.getWorldX() - constants[11], tileObject.getWorldX()) ? constants[4] : constants[10]) & 1) != 0;
    }

    public static boolean isLocalWestOf(TileObject tileObject) {
        Player player = Players.getLocal();
        if (isNull(player)) {
            return constants[10] != 0;
        }
        // Mirror of isLocalEastOf: true when the player is more than constants[11] tiles west.
        return ((isLessThan(player.getWorldX() + constants[11], tileObject.getWorldX()) ? constants[4] : constants[10]) & 1) != 0;
    }

    public static WorldPoint getEastTilePoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(constants[6]).dy(constants[1]);
    }

    public static WorldPoint getEastNorthTilePointPlaceholder(TileObject tileObject) {
        // Uses the same offsets as getEastTilePoint, so both return the same tile.
        return tileObject.getWorldLocation().dx(constants[6]).dy(constants[1]);
    }

    public static WorldPoint getNorthTilePoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(constants[0]).dy(constants[1]);
    }

    public static WorldArea getSouthWestArea(TileObject tileObject) {
        // constants[3] wide and constants[4] tall, starting at the south-west tile.
        return new WorldArea(getSouthWestTilePoint(tileObject), constants[3], constants[4]);
    }

    /**
     * Failures are printed and null returned. A null copied into nameStrings, pairStrings or listU
     * makes List.of throw.
     */
    private static String decryptDes(String value, String key) {
        try {
            // Arrays.copyOf cuts the digest to constants[9] bytes or zero-pads it up to that
            // length. Cipher "DES" without a mode or padding takes the provider's defaults.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[11], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesEmptyKey(String value, String key) {
        try {
            // Unlike decryptDes, this uses the whole digest as the key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[11], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    // Decodes the string table used by the static initializer
    private static void initStrings() {
        // Every index assigned below must be less than constants[53].
        strings = new String[constants[53]];
        strings[constants[10]] = decodeXorString("", "");
        strings[constants[4]] = decryptDesEmptyKey("", "");
        strings[constants[11]] = decodeXorString("", "");
        strings[constants[6]] = decodeXorString("", "");
        strings[constants[7]] = decryptDesEmptyKey("", "");
        strings[constants[0]] = decryptDes("", "");
        strings[constants[23]] = decryptDes("", "");
        strings[constants[24]] = decodeXorString("", "");
        strings[constants[9]] = decodeXorString("", "");
        strings[constants[25]] = decryptDes("", "");
        strings[constants[26]] = decryptDes("", "");
        strings[constants[3]] = decryptDesEmptyKey("", "");
        strings[constants[27]] = decryptDes("", "");
        strings[constants[28]] = decryptDes("", "");
        strings[constants[29]] = decryptDes("", "");
        strings[constants[30]] = decodeXorString("", "");
        strings[constants[31]] = decodeXorString("", "");
        strings[constants[32]] = decryptDesEmptyKey("", "");
        strings[constants[1]] = decryptDesEmptyKey("", "");
        strings[constants[33]] = decodeXorString("", "");
        strings[constants[34]] = decryptDesEmptyKey("", "");
        strings[constants[35]] = decryptDes("", "");
        strings[constants[36]] = decodeXorString("", "");
        strings[constants[37]] = decryptDesEmptyKey("", "");
        strings[constants[38]] = decodeXorString("", "");
        strings[constants[39]] = decryptDesEmptyKey("", "");
        strings[constants[40]] = decodeXorString("", "");
        strings[constants[41]] = decryptDesEmptyKey("", "");
        strings[constants[42]] = decodeXorString("", "");
        strings[constants[43]] = decryptDes("", "");
        strings[constants[44]] = decryptDesEmptyKey("", "");
        strings[constants[45]] = decodeXorString("", "");
        strings[constants[22]] = decryptDesEmptyKey("", "");
        strings[constants[46]] = decodeXorString("", "");
        strings[constants[47]] = decryptDes("", "");
        strings[constants[48]] = decryptDesEmptyKey("", "");
        strings[constants[49]] = decryptDes("", "");
        strings[constants[50]] = decodeXorString("", "");
        strings[constants[51]] = decodeXorString("", "");
        strings[constants[52]] = decodeXorString("", "");
    }

    public static WorldPoint getNorthWestTilePoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(constants[5]).dy(constants[1]);
    }

    public static WorldPoint getSouthWestTilePoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(constants[2]).dy(constants[1]);
    }

    /**
     * Base64-decodes the input and reads the bytes as UTF-8 before XORing, so the key applies per
     * char, not per byte. The key repeats cyclically from keyIndex constants[10] and must be
     * non-empty for non-empty input.
     */
    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[10];
        for (char encodedChar : encoded.toCharArray()) {
            result.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
