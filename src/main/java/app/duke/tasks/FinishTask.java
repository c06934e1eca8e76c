package app.duke.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

/**
 * Integer.MAX_VALUE, one above DodgeHazardTask and the highest priority these tasks declare.
 */
@TaskDesc(name = "Finishing the trip", priority = Integer.MAX_VALUE, blocking = true)
public class FinishTask extends BankTask {

    @Override
    protected boolean doTask() {
        // The trip is over once the ready plugin stands in the bank's region
        if (!isAtBank()) {
            return false;
        }

        // The next onStart rebuilds the run state
        plugin.forceStop();
        return true;
    }
}
