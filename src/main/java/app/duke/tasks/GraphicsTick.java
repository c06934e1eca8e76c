/*
 * Pairs a game tick with the graphics object that EventTracker saw on that tick, for the plugin's
 * task list.
 */
package app.duke.tasks;

import net.runelite.api.GraphicsObject;

public class GraphicsTick {

	private int tick;
	private GraphicsObject graphicsObject;

	public GraphicsTick(int tick, GraphicsObject graphicsObject) {
		this.tick = tick;
		this.graphicsObject = graphicsObject;
	}

	public int getTick() {
		return tick;
	}

	public GraphicsObject getGraphicsObject() {
		return graphicsObject;
	}
}
