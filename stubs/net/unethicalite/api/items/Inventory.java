// Stand-in for the game client: the local player's 28 inventory slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    private static final int SLOTS = 28;

    public static List<Item> getAll(Predicate<Item> filter) {
        return Static.getClient().getInventory().stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll(filter).stream().findFirst().orElse(null);
    }

    public static Item getFirst(String... names) {
        return getFirst(named(names));
    }

    public static Item getFirst(int... ids) {
        return getFirst(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }

    // With stacks, the items' quantities are summed; without, the slots are counted
    public static int getCount(boolean stacks, Predicate<Item> filter) {
        return getAll(filter).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
    }

    public static int getCount(Predicate<Item> filter) {
        return getCount(false, filter);
    }

    public static int getCount(String... names) {
        return getCount(named(names));
    }

    public static boolean contains(String... names) {
        return getFirst(names) != null;
    }

    private static Predicate<Item> named(String... names) {
        return item -> Arrays.asList(names).contains(item.getName());
    }

    public static int getFreeSlots() {
        return SLOTS - Static.getClient().getInventory().size();
    }
}
