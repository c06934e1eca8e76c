// Stand-in for the game client: an item lying on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Picking it up moves it into the inventory at once, while the real client only sends a Take
 * action.
 */
public class TileItem {
    private final int id;
    private final String name;
    private final int quantity;
    private final WorldPoint worldLocation;

    public TileItem(int id, String name, int quantity, WorldPoint worldLocation) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.worldLocation = worldLocation;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public void pickup() {
        Client client = Static.getClient();
        client.getGroundItems().remove(this);
        client.getInventory().add(new Item(id, name, quantity));
        client.log("Take " + quantity + " x " + name);
    }
}
