// Stand-in for the game client: a game object on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * An action on it is only logged, while in the game it can change the world.
 */
public class TileObject extends Interactable {
    private final int id;
    private final WorldPoint worldLocation;

    public TileObject(int id, String name, WorldPoint worldLocation, String... actions) {
        super(name, actions);
        this.id = id;
        this.worldLocation = worldLocation;
    }

    public int getId() {
        return id;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public int getWorldX() {
        return worldLocation.getX();
    }
}
