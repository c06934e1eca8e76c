/*
 * Placeholder task at maximum priority whose run performs no work; the constructor keeps the
 * injected plugin and the tracker that plugin supplies.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

@TaskDesc(name = "Test Task", priority = Integer.MAX_VALUE)
public class TestTask extends Task {

    @Override
    public boolean run() {
        // Returning false signals that no work was done, as the bank tasks do when they skip a
        // step.
        return false;
    }

    @Inject
    public TestTask(SquireDukeSucellus plugin) {
        this.plugin = plugin;
        // The tracker reference is taken once, at construction.
        tracker = plugin.getTracker();
    }

    final SquireDukeSucellus plugin;

    final EventTracker tracker;
}
