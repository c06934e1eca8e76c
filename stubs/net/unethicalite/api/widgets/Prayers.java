// Stand-in for the game client: prayer points and the active prayers.
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers {
    public static int getPoints() {
        return Static.getClient().getPrayerPoints();
    }

    public static void disableAll() {
        Client client = Static.getClient();
        if (!client.getActivePrayers().isEmpty()) {
            client.getActivePrayers().clear();
            client.log("Prayers off");
        }
    }

    // Off and on again within the tick: the prayers end up active
    public static void flick(List<Prayer> prayers) {
        Client client = Static.getClient();
        client.getActivePrayers().addAll(prayers);
        client.log("Flick " + prayers);
    }
}
