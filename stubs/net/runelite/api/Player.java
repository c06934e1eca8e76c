// Stand-in for the game client: the local player, who walks to a destination in one tick.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {
    private WorldPoint destination;

    public Player(String name, WorldPoint worldLocation) {
        super(name, worldLocation);
    }

    public int getWorldX() {
        return worldLocation.getX();
    }

    public boolean isMoving() {
        return destination != null;
    }

    public WorldPoint getDestination() {
        return destination;
    }

    public void setDestination(WorldPoint destination) {
        this.destination = destination;
    }

    void arrive() {
        worldLocation = destination;
        destination = null;
    }
}
