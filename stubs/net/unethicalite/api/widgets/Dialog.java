// Stand-in for the game client: the open dialog, who speaks in it and the options it shows.
// Choosing an option closes it.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog {
    public static boolean isOpen() {
        return Static.getClient().getDialogName() != null;
    }

    public static boolean isViewingOptions() {
        return isOpen() && !Static.getClient().getDialogOptions().isEmpty();
    }

    public static String getName() {
        return isOpen() ? Static.getClient().getDialogName() : "";
    }

    // Options count from 1, as on screen
    public static void chooseOption(int index) {
        List<String> options = Static.getClient().getDialogOptions();
        if (index >= 1 && index <= options.size()) {
            choose(options.get(index - 1));
        }
    }

    public static void chooseOption(String... wanted) {
        Static.getClient().getDialogOptions().stream()
                .filter(option -> Arrays.asList(wanted).contains(option))
                .findFirst()
                .ifPresent(Dialog::choose);
    }

    private static void choose(String option) {
        Client client = Static.getClient();
        client.setDialogName(null);
        client.getDialogOptions().clear();
        client.log("Choose " + option);
    }
}
