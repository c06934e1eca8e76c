// Stand-in for the game client: what NPCs, objects and items share, a name and the actions they
// offer. An action taken is printed; one that the target doesn't offer changes nothing.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import net.unethicalite.client.Static;

public abstract class Interactable {
    protected final String name;
    private final List<String> actions;

    protected Interactable(String name, String... actions) {
        this.name = name;
        this.actions = Arrays.asList(actions);
    }

    public String getName() {
        return name;
    }

    public boolean hasAction(String... wanted) {
        return Arrays.stream(wanted).anyMatch(actions::contains);
    }

    public void interact(String action) {
        if (!actions.contains(action)) {
            Static.getClient().log(name + " doesn't offer " + action + ": nothing happens");
            return;
        }
        Static.getClient().log(action + " " + name);
        onAction(action);
    }

    // What an offered action changes in the world
    protected void onAction(String action) {
    }
}
