package app.duke.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking to the bank", priority = Integer.MAX_VALUE, blocking = true)
public class WalkToBankTask extends BankTask {

    @Override
    protected boolean doTask() {

        // Skip while the plugin reports it is busy
        if (plugin.isBusy()) {
            return false;
        }

        // Check if we are at the bank
        if (isAtBank()) {
            // Arrival is judged by region only, so walking stops on entering it.
            return false;
        }

        // Walk to the bank
        Movement.walkTo(config.bank().getWorldPoint());
        // Each call issues the walk again until the region matches.
        return true;
    }
}
