/*
 * Moves the player off a danger tile. When the local player's tile is in the plugin's danger list,
 * it sets a walk destination to the first tile outside that list, searching squares of growing
 * radius around the player. Its priority sits just below FinishTask's, and because the task is
 * blocking, acting ends the pass.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging hazards", priority = Integer.MAX_VALUE - 1, blocking = true)
public class DodgeHazardTask extends Task {

	private final SquireDukeSucellus plugin;

	@Inject
	public DodgeHazardTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean run() {
		Player local = Players.getLocal();
		List<WorldPoint> dangerTiles = plugin.getWorldPoints();
		// With no local player, or a player already on a safe tile, it returns false so that lower
		// tasks run.
		if (local == null || !dangerTiles.contains(local.getWorldLocation())) {
			return false;
		}

		// Search rings of growing radius, so the first safe tile found is one of the nearest
		WorldPoint start = local.getWorldLocation();
		// The loop only exits by returning a tile, and because the danger list is finite, some
		// radius always yields one. Take a 3x3 danger block centred on the player: at radius 1
		// every tile is listed, so radius 2 picks start.dx(-2).dy(-2), at distance 2.
		for (int radius = 1; ; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dy = -radius; dy <= radius; dy++) {
					WorldPoint tile = start.dx(dx).dy(dy);
					if (!dangerTiles.contains(tile)) {
						Movement.setDestination(tile);
						return true;
					}
				}
			}
		}
	}
}
