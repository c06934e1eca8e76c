// Stand-in for the game client: the equipment slots the plugin reads.
package net.runelite.api;

public enum EquipmentInventorySlot {
    WEAPON
}
