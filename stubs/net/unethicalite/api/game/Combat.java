// Stand-in for the game client: health, the special attack and boosting potions.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class Combat {
    public static int getCurrentHealth() {
        return Static.getClient().getHealth();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.setSpecialAttackActivated(!client.isSpecialAttackActivated());
        client.log("Special attack " + (client.isSpecialAttackActivated() ? "on" : "off"));
    }

    // Drinks the first potion that offers it; false when there is none. Boosted levels aren't kept
    // here, so the level to boost below isn't read.
    public static boolean drinkBoostingPotion(int boostBelow) {
        Item potion = Inventory.getFirst(item -> item.hasAction("Drink"));
        if (potion == null) {
            return false;
        }
        potion.interact("Drink");
        return true;
    }
}
