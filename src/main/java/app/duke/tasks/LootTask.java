/*
 * Picks up the nearest ground item while the player is in an instance and the plugin has a reset
 * pending after a kill. It takes one pickup per run, and because the task is blocking, a pickup
 * ends the pass.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Looting", priority = 5000, blocking = true)
public class LootTask extends Task {

	private final SquireDukeSucellus plugin;

	@Inject
	public LootTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean run() {
		// Loot only after a kill, before PostKillHandler carries out the pending reset
		if (!Static.getClient().isInInstancedRegion() || !plugin.isPendingReset()) {
			return false;
		}

		// The filter item -> true accepts any item. With no item in reach or no free slot, it
		// returns false so that later tasks run.
		TileItem loot = TileItems.getNearest(item -> true);
		if (loot == null || Inventory.getFreeSlots() == 0) {
			return false;
		}

		loot.pickup();
		return true;
	}
}
