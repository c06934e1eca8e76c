// Stand-in for the game client: a thrall can be raised while none is up.
package net.unethicalite.api.magic;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Thralls {
    public static boolean canUse() {
        return !Static.getClient().isThrallActive();
    }

    public static boolean useBestThrall() {
        Client client = Static.getClient();
        client.setThrallActive(true);
        client.log("Raise a thrall");
        return true;
    }
}
