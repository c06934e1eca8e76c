/*
 * Decides each tick of a boss fight which gear to wear and whether to trigger the special attack.
 * When no NPC matching a stored name and action is near, it optionally uses the lightbearer from
 * the inventory. Otherwise, once a matching object is near and the local player is loaded, it
 * either swaps to the configured spec setup and toggles the special attack, or falls back to the
 * bank loadout's equipment. All names and numbers come from two static tables filled once in the
 * static initializer, integers before strings.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.api.combat.CombatOptions;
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

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Spec and Gear", priority = 305)
public class SpecGearTask extends Task {

    /**
     * The injected plugin supplies the shared tracker, which is read in run to gate low-HP specs.
     */
    @Inject
    public SpecGearTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
        super();
        this.plugin = plugin;
        this.tracker = plugin.getTracker();
        this.config = config;
    }

    final EventTracker tracker;
    final SquireDukeSucellus plugin;
    final SquireDukeSucellusConfig config;

    private EquipmentSetup getSpecSetup() {
        return config.specGear().selected(EquipmentSetup.class);
    }

    /**
     * Looks up the spec weapon's item id in a client enum and divides the stored value by a fixed
     * divisor; run compares the result with the current special attack energy.
     */
    private int getSpecCost() {
        int weaponItemId = getSpecSetup().get(EquipmentInventorySlot.WEAPON);

        return Static.getClient().getEnum(constants[4]).getIntValue(weaponItemId) / constants[6];
    }

    /**
     * Each return tests a constants entry against zero; the toggle path uses a different entry
     * from every other path, so callers can tell when a spec was fired.
     */
    public boolean run() {
        if (isNull(NPCs.getNearest(npc -> npc.getName().equals(strings[constants[9]]) && npc.hasAction(strings[constants[10]])))) {
            // Lightbearer handling
            if (isZero(config.lightbearer() ? 1 : 0)) {
                return constants[0] != 0;
            }
            Item lightbearer = Inventory.getFirst(constants[2]);
            if (isNull(lightbearer)) {
                return constants[0] != 0;
            }
            lightbearer.interact(strings[constants[0]]);
            return constants[0] != 0;
        }
        if (isNull(TileObjects.getNearest(object -> object.getName().equals(strings[constants[7]]) && object.hasAction(strings[constants[8]])))) {
            return constants[0] != 0;
        }
        // Local player must be loaded
        if (isNull(Players.getLocal())) {
            return constants[0] != 0;
        }
        String selected = config.specGear().getSelected();
        // Spec handling is skipped when no spec setup is selected or the selection equals a stored
        // string; both cases fall through to the final return without touching gear.
        if (isNotNull(selected) && !isNonZero(selected.equals(strings[constants[1]]) ? 1 : 0)) {
            // If we have enough spec...
            if (isAtLeast(CombatOptions.getSpecialAttackEnergy(), getSpecCost()) && (!isNonZero(config.lowHpSpec() ? 1 : 0) || !isGreater(tracker.getBitValue(), constants[3]))) {
                // The spec weapon must be listed in the spec cost enum
                int weaponItemId = getSpecSetup().get(EquipmentInventorySlot.WEAPON);
                // The enum keys are scanned for the weapon id; if it is absent, a warning is
                // logged and nothing is swapped or toggled.
                if (isZero(Arrays.stream(Static.getClient().getEnum(constants[4]).getKeys()).anyMatch(itemId -> isEqual(itemId, weaponItemId)) ? 1 : 0)) {
                    Log.warn(strings[constants[5]]);
                    return constants[0] != 0;
                }
                // Swap to it
                if (!getSpecSetup().isEquipped()) {
                    // The swap is issued and the method still goes on to toggle spec in the same
                    // call rather than waiting for the equip to finish.
                    getSpecSetup().swap();
                }
                // Spec!
                if (isNonZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0)) return constants[0] != 0;
                // Toggling only when spec is inactive keeps a second call from switching an
                // already armed special attack back off.
                Combat.toggleSpec();
                return constants[1] != 0;
            } else swapBankLoadoutGear();
        }
        return constants[0] != 0;
    }

    private void swapBankLoadoutGear() {
        // Uses the equipment part of the selected bank loadout and swaps only when it is not
        // already worn, so repeated calls do not reissue the swap.
        BankLoadout selected = config.bankLoadout().selected(BankLoadout.class);
        EquipmentSetup equipmentSetup = selected.getEquipmentSetup();
        if (isZero(equipmentSetup.isEquipped() ? 1 : 0)) equipmentSetup.swap();
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    /**
     * Hashes the key with a message digest to form the secret key, Base64-decodes the input,
     * decrypts it and reads the bytes as UTF-8; any exception prints a stack trace and yields
     * null.
     */
    private static String decryptAes(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * keyIndex modulo the key length, cycling the key. For example, with a two-character key,
     * input characters 0, 1 and 2 are XORed with key characters 0, 1 and 0.
     */
    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int i = constants[0];
        while (isLessThan(i, length)) {
            char c = inputChars[i];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ((114 + 29 - 81 + 70 ^ 53 + 101 - 36 + 10) <= " ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    /**
     * Same flow as decryptAes, but the digest is truncated to a fixed byte count before it becomes
     * the DES key.
     */
    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Shared lookup tables read by run and getSpecCost for every name, action, id and threshold.
     */
    private static String[] strings;
    private static int[] constants;

    static {
        // Integer constants must be filled first, because initStringConstants sizes the string
        // array and picks its slots from them.
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        constants = new int[13];
        SpecGearTask.constants[0] = (164 ^ 163) & ~(9 ^ 14);
        SpecGearTask.constants[1] = "".length() + " ".length();
        SpecGearTask.constants[2] = -(~0x4006 & 21135) & (~(0x1 << 11) & 32767);
        SpecGearTask.constants[3] = 2 + 129 - -109 + 8 ^ 86 + 5 - 66 + 125;
        SpecGearTask.constants[4] = ~0x1465 & 6127;
        SpecGearTask.constants[5] = "".length() + " ".length() + " ".length();
        SpecGearTask.constants[6] = 0x73 ^ 0x7c ^ (0x37 ^ 0x32);
        SpecGearTask.constants[7] = "".length() + "  ".length() + " ".length();
        SpecGearTask.constants[8] = 91 + 89 - 129 + 86 ^ 132 + 106 - 150 + 53;
        SpecGearTask.constants[9] = 0x32 ^ 0x37;
        SpecGearTask.constants[10] = 0xb4 ^ 0xb2;
        SpecGearTask.constants[11] = 0x3e ^ 0x39;
        SpecGearTask.constants[12] = 0x71 ^ 0x13 ^ (0xe6 ^ 0x8c);
    }

    private static void initStringConstants() {
        // Only some slots are assigned, so indices not listed below stay null.
        strings = new String[constants[11]];
        SpecGearTask.strings[constants[0]] = xorDecode("", "");
        SpecGearTask.strings[constants[1]] = decryptAes("", "");
        SpecGearTask.strings[constants[5]] = decryptDes("", "");
        SpecGearTask.strings[constants[7]] = xorDecode("", "");
        SpecGearTask.strings[constants[8]] = xorDecode("", "");
        SpecGearTask.strings[constants[9]] = decryptDes("", "");
        SpecGearTask.strings[constants[10]] = xorDecode("", "");
    }


}
