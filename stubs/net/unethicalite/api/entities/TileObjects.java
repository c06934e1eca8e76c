// Stand-in for the game client: the game objects in the scene.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects {
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Nearest.of(Static.getClient().getObjects(), TileObject::getWorldLocation, filter);
    }

    public static TileObject getNearest(String name) {
        return getNearest(object -> object.getName().equals(name));
    }

    public static TileObject getFirstAt(WorldPoint tile, int... ids) {
        return Static.getClient().getObjects().stream()
                .filter(object -> object.getWorldLocation().equals(tile))
                .filter(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()))
                .findFirst()
                .orElse(null);
    }
}
