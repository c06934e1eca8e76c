// Stand-in for the game client: whether the player is in a player-owned house.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class House {
    public static boolean isInside() {
        return Static.getClient().isInHouse();
    }
}
