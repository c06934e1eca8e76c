// Stand-in for the game client: a config value that selects a bank loadout or an equipment setup
// by name, from those the client holds.
package gg.normetro.api;

import net.unethicalite.client.Static;

public class SetupSelection {
    private final String selected;

    public SetupSelection(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }

    public <T> T selected(Class<T> type) {
        return type.cast(Static.getClient().getSetups().get(selected));
    }
}
