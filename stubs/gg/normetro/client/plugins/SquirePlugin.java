// Stand-in for the game client's task framework. On start it creates one instance of each class
// that tasks() lists, through the plugin's injector; each game tick it runs them from the highest
// priority down, and a blocking task that acts ends the pass. A task's exception is logged and the
// pass goes on.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {
    @Inject
    private Injector injector;
    @Inject
    private Client client;
    private final List<Task> tasks = new ArrayList<>();
    private boolean running;

    protected abstract Class<?>[] tasks();

    protected void onStart() {
    }

    protected void onStop() {
    }

    @Override
    public void startUp() {
        Map<Class<?>, Task> created = new LinkedHashMap<>();
        for (Class<?> type : tasks()) {
            created.computeIfAbsent(type, listed -> (Task) injector.getInstance(listed));
        }
        tasks.clear();
        tasks.addAll(created.values());
        tasks.sort(Comparator.comparingInt(task -> -desc(task).priority()));
        running = true;
        onStart();
    }

    @Override
    public void shutDown() {
        forceStop();
    }

    // One pass over the tasks, for one game tick
    public void runTasks() {
        for (Task task : tasks) {
            if (!running) {
                return;
            }
            try {
                if (task.run() && desc(task).blocking()) {
                    return;
                }
            } catch (RuntimeException | LinkageError e) {
                Log.error(desc(task).name() + " threw " + e);
            }
        }
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public boolean isRunning() {
        return running;
    }

    // The local player is walking or animating
    public boolean isBusy() {
        Player local = client.getLocalPlayer();
        return local.isMoving() || local.getAnimation() != -1;
    }

    public void forceStop() {
        if (running) {
            running = false;
            onStop();
            Log.info(getClass().getSimpleName() + " stopped");
        }
    }

    private static TaskDesc desc(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
