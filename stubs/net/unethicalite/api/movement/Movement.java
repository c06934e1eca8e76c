// Stand-in for the game client: walking and running. A destination is reached on the next tick.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement {
    public static void setDestination(WorldPoint destination) {
        Static.getClient().getLocalPlayer().setDestination(destination);
        Static.getClient().log("Set destination " + destination);
    }

    /**
     * This sets the destination at once, like setDestination, unlike unethicalite's walkTo, which
     * plans a path and walks it in steps.
     */
    public static void walkTo(WorldPoint destination) {
        Static.getClient().getLocalPlayer().setDestination(destination);
        Static.getClient().log("Walk to " + destination);
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().isStaminaBoosted();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.setRunEnabled(!client.isRunEnabled());
        client.log("Run " + (client.isRunEnabled() ? "on" : "off"));
    }
}
