// Stand-in for the game client: a character standing on a tile, maybe animating.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class Actor extends Interactable {
    protected WorldPoint worldLocation;
    private int animation = -1;

    protected Actor(String name, WorldPoint worldLocation, String... actions) {
        super(name, actions);
        this.worldLocation = worldLocation;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public LocalPoint getLocalLocation() {
        return LocalPoint.fromWorld(Static.getClient(), worldLocation);
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }
}
