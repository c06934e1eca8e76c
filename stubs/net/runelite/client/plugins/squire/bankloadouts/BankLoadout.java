// Stand-in for the game client: a bank loadout, here only the equipment it wears.
package net.runelite.client.plugins.squire.bankloadouts;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public class BankLoadout {
    private final EquipmentSetup equipmentSetup;

    public BankLoadout(EquipmentSetup equipmentSetup) {
        this.equipmentSetup = equipmentSetup;
    }

    public EquipmentSetup getEquipmentSetup() {
        return equipmentSetup;
    }
}
