// Stand-in for the game client: a non-player character covering size x size tiles from its
// south-west tile, maybe showing a graphic.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    private final int id;
    private final int size;
    private int graphic = -1;

    public NPC(int id, String name, WorldPoint worldLocation, int size, String... actions) {
        super(name, worldLocation, actions);
        this.id = id;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, size, size);
    }

    public int getGraphic() {
        return graphic;
    }

    public void setGraphic(int graphic) {
        this.graphic = graphic;
    }
}
