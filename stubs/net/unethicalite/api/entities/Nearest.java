// Stand-in for the game client: the entity nearest to the local player that a filter accepts.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.runelite.api.coords.WorldPoint;

final class Nearest {
    private Nearest() {
    }

    static <T> T of(List<T> entities, Function<T, WorldPoint> location, Predicate<T> filter) {
        WorldPoint from = Players.getLocal().getWorldLocation();
        return entities.stream()
                .filter(filter)
                .min(Comparator.comparingInt(entity -> from.distanceTo(location.apply(entity))))
                .orElse(null);
    }
}
