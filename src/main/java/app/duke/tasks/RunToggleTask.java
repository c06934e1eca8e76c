/*
 * Turns run on when it is off and run energy has reached a threshold. Nothing is done while run is
 * already enabled. run returns true only when it calls toggleRun.
 */
package app.duke.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import javax.inject.Inject;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Toggling run", priority = Integer.MAX_VALUE - 1000000)
public class RunToggleTask extends Task {

	private static int[] offsets;
	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;
	static {
		initOffsets();
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	@Inject
	RunToggleTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static void initOffsets() {
		offsets = new int[3];
		offsets[0] = (0x37 ^ 0x18 ^ (0xDE ^ 0x8F) & ~(0x1A ^ 0x4B))
				& (172 + 168 - 118 + 15 ^ 189 + 21 - 199 + 183 ^ -" ".length());
		offsets[1] = 0x6C ^ 0x66;
		offsets[2] = " ".length();
	}

	public boolean run() {
		if (isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
			// offsets[0] evaluates to 0, so both early exits return false.
			return offsets[0] != 0;
		}
		// offsets[1] is 0x6C ^ 0x66, which is 10: at 9 energy the task waits, and at 10 it
		// toggles.
		if (isLessThan(Movement.getRunEnergy(), offsets[1])) {
			return offsets[0] != 0;
		}
		Movement.toggleRun();
		// offsets[2] is " ".length(), so this returns true.
		return offsets[2] != 0;
	}
}
