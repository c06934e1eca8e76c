// Stand-in for the game client's task framework: one step the plugin may take on a game tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    // True when the task acted
    public abstract boolean run();

    protected void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
