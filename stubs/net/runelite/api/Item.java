// Stand-in for the game client: an item in the inventory. An offered action (eat, drink, destroy,
// ...) uses up one of it.
package net.runelite.api;

import net.unethicalite.client.Static;

public class Item extends Interactable {
    private final int id;
    private int quantity;

    public Item(int id, String name, int quantity, String... actions) {
        super(name, actions);
        this.id = id;
        this.quantity = quantity;
    }

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void useOn(NPC npc) {
        Static.getClient().log("Use " + name + " on " + npc.getName());
    }

    public void useOn(Item item) {
        Static.getClient().log("Use " + name + " on " + item.getName());
    }

    @Override
    protected void onAction(String action) {
        if (--quantity == 0) {
            Static.getClient().getInventory().remove(this);
        }
    }
}
