/*
 * Moves timed graphics entries from the plugin's task list into its danger-point list once they
 * are old enough, so that DangerTileOverlay can outline them. Entries are read from the head of
 * the list. Each entry that is due is removed, and its graphics object's local location is
 * converted to a world point. Both exits of run return false.
 */
package app.duke.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@TaskDesc(name = "Danger Tile Handler", priority = Integer.MAX_VALUE)
public class DangerTileTask extends Task {

	private static int[] offsets;

	static {
		initOffsets();
	}

	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;
	private final int tickOffset = offsets[0];

	private static void initOffsets() {
		offsets = new int[2];
		offsets[0] = "  ".length();
		offsets[1] = (0x60 ^ 0x65 ^ (0xBE ^ 0xB7))
				& (90 + 67 - 107 + 110 ^ 45 + 13 - -36 + 78 ^ -" ".length());
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	public boolean run() {
		int tickCount = Static.getClient().getTickCount();
		List<GraphicsTick> taskList = plugin.getTaskList();
		int index = offsets[1];
		// Expired entries are removed from the front; the index stays since the list shifts
		while (isLessThan(index, taskList.size())) {
			GraphicsTick graphicsTick = taskList.get(index);
			// An entry is due once the current tick reaches its tick plus offsets[0], which is "
			// ".length(), so 2. An entry from tick 100 waits at tick 101 and is moved at tick 102.
			// The first entry that is not yet due ends the pass, so entries behind it are not
			// checked.
			if (isLessThan(tickCount, graphicsTick.getTick() + offsets[0])) {
				return "".length() != 0;
			}
			// Removing the entry before adding its point means it cannot be converted again on the
			// next run.
			taskList.remove(index);
			WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(),
					graphicsTick.getGraphicsObject().getLocation());
			plugin.getWorldPoints().add(worldPoint);
		}
		// Reached when the list is empty or fully drained; offsets[1] evaluates to 0 here, so this
		// returns false, the same as the early return.
		return offsets[1] != 0;
	}

	@Inject
	DangerTileTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.plugin = plugin;
		this.config = config;
	}
}
