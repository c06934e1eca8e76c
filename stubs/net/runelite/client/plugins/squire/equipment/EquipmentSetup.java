// Stand-in for the game client: an equipment setup, the item id it wants in each slot; a swap
// equips them all.
package net.runelite.client.plugins.squire.equipment;

import java.util.EnumMap;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.unethicalite.client.Static;

public class EquipmentSetup {
    private final String name;
    private final Map<EquipmentInventorySlot, Integer> items;

    public EquipmentSetup(String name, Map<EquipmentInventorySlot, Integer> items) {
        this.name = name;
        this.items = new EnumMap<>(items);
    }

    public int get(EquipmentInventorySlot slot) {
        return items.getOrDefault(slot, -1);
    }

    public boolean isEquipped() {
        return Static.getClient().getEquipment().equals(items);
    }

    public void swap() {
        Client client = Static.getClient();
        client.getEquipment().clear();
        client.getEquipment().putAll(items);
        client.log("Swap to the " + name + " setup");
    }
}
