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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

/**
 * Task run by the plugin framework; run returns false on every path except the one that sets a
 * movement destination, and clears the plugin's pending-reset flag whenever it stops early.
 */
@TaskDesc(name = "Post Kill Handler", blocking = true, priority = 4999)
public class PostKillHandler extends Task {
    private final SquireDukeSucellusConfig config;
    private final SquireDukeSucellus plugin;
    private EventTracker tracker;

    // Index constants and the decoded string table
    private static int[] constants;
    /**
     * Indexed only through the constants array and filled by the static initializer, so every
     * entry is set before any instance calls run.
     */
    private static String[] stringTable;

    @Inject
    public PostKillHandler(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
        this.config = config;
        this.plugin = plugin;
        this.tracker = plugin.getTracker();
    }

    @Override
    public boolean run() {
        // Only act inside an instance while a reset is pending
        boolean inInstancedRegion = Static.getClient().isInInstancedRegion();
        if (inInstancedRegion == false) {
            // constants[0] is 0, so this returns false; the other early returns below use the same
            // expression.
            return constants[0] != 0; // Not in an instance, return with no action
        }
        boolean isPendingReset = plugin.isPendingReset();
        if (isPendingReset == false) {
            return constants[0] != 0; // Not pending reset, return with no action
        }

        // Find the nearest matching object with the required action
        TileObject nearestObject = TileObjects.getNearest(
                object -> object.getName().equals(stringTable[constants[6]]) &&
                        object.hasAction(
                                new String[]{
                                        stringTable[constants[7]]
                                }
                        )
        );

        // The match needs both the object name at table index 6 and the action at index 7, so a
        // nearby object with the right name but without that action is skipped.
        if (nearestObject == null) {
            // No matching object nearby
            plugin.setPendingReset(constants[0] != 0);
            return constants[0] != 0;
        }

        // Sum the doses of the matching potions
        List<Item> potions = Inventory.getAll(item -> item.getName().contains(stringTable[constants[4]]) || item.getName().contains(stringTable[constants[5]]));
        // Each matching item's name is split on the separator at index 1; the piece at index 1 has
        // one substring replaced by another and is parsed as an int. A name with no second piece
        // throws ArrayIndexOutOfBoundsException, and a non-numeric piece throws
        // NumberFormatException.
        int totalDoses = potions.stream().mapToInt(item -> {
            String[] nameParts = item.getName().split(stringTable[constants[1]]);
            return Integer.parseInt(nameParts[constants[1]].replace(stringTable[constants[2]], stringTable[constants[3]]));
        }).sum();

        if (totalDoses < config.prayDoses()) {
            // Not enough prayer doses
            plugin.setLoaded(constants[1] != 0);
            plugin.setReady(constants[1] != 0);
            plugin.setPendingReset(constants[0] != 0);
            return constants[0] != 0;
        }

        // Food is counted as any inventory item offering the action at table index 0, whatever its
        // name.
        int foodCount = Inventory.getCount(
                item -> item.hasAction(
                        new String[]{
                                stringTable[constants[0]]
                        }
                )
        );
        if (foodCount < config.food()) {
            // Not enough food
            plugin.setLoaded(constants[1] != 0);
            plugin.setReady(constants[1] != 0);
            plugin.setPendingReset(constants[0] != 0);
            return constants[0] != 0;
        }

        // Move to the shifted point next to the object
        if (Players.getLocal().getWorldLocation().equals(TileObjectAreas.getShiftedPoint(nearestObject))) {
            // Already at the shifted point, so the pending reset is done
            plugin.setPendingReset(constants[0] != 0);
            return constants[0] != 0;
        } else {
            Movement.setDestination(TileObjectAreas.getShiftedPoint(nearestObject));
            return constants[1] != 0;
        }
    }

    // Table setup
    private static void initConstants() {
        // Entry i holds the value i (the lengths of one, two and three spaces are 1, 2 and 3), so
        // table lookups index directly, and entry 8 serves both as the table size and as the DES
        // key length.
        constants = new int[9];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
    }

    private static void initStringTable() {
        stringTable = new String[constants[8]];

        stringTable[constants[0]] = decryptXor("", "");
        stringTable[constants[1]] = decryptXor("", "");
        stringTable[constants[2]] = decryptDes("", "");
        stringTable[constants[3]] = decryptWithHashedKey("", "");

        stringTable[constants[4]] = decryptDes("", "");
        stringTable[constants[5]] = decryptWithHashedKey("", "");

        stringTable[constants[6]] = decryptXor("", "");
        stringTable[constants[7]] = decryptDes("", "");
    }

    static {
        // Order matters: initStringTable and all three decrypt methods read constants, so
        // initConstants must run first.
        initConstants();
        initStringTable();
    }

    // Decryption methods
    private static String decryptXor(String data, String key) {
        // After Base64 decoding, character i is XORed with key character i modulo the key length,
        // so the key repeats over longer data.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : data.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return decrypted.toString();
    }

    private static String decryptDes(String data, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            // The digest is truncated or zero-padded to 8 bytes, the key length DES takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null is returned, so that table entry holds null for
            // later lookups in run.
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptWithHashedKey(String data, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Unlike decryptDes, the full digest is used as the key without resizing.
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
