package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;

// Base for tasks that depend on the configured bank
public abstract class BankTask extends Task {

    // Injected dependencies
    @Inject
    protected SquireDukeSucellus plugin;

    @Inject
    protected SquireDukeSucellusConfig config;

    @Inject
    protected Client client;

    @Override
    public boolean run() {

        // If the plugin is not ready do nothing
        if (!plugin.isReady()) {
            // doTask is never reached until the plugin reports ready, and run returns false
            // meanwhile.
            return false;
        }

        return doTask();
    }

    // Gets the selected bank loadout from the config
    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    protected abstract boolean doTask();

    // Helper method to check if you are in a specific region
    public boolean isInRegion(int regionID) {
        return getRegionId() == regionID;
    }

    // Helper method to get the current region
    public int getRegionId() {
        WorldPoint worldPoint = client.getLocalPlayer().getWorldLocation();
        LocalPoint localPoint = client.getLocalPlayer().getLocalLocation();

        if (client.isInInstancedRegion()) {
            // Inside an instance the world location is the instance copy, so map the local point
            // back to get the real region ID.
            worldPoint = WorldPoint.fromLocalInstance(client, localPoint);
        }

        return worldPoint.getRegionID();
    }

    // Checks whether the player is in the bank's region
    protected boolean isAtBank() {
        // Only regions are compared, so any tile in the bank's region counts as being at the bank.
        int regionID = config.bank().getRegionId();

        return isInRegion(regionID);
    }
}
