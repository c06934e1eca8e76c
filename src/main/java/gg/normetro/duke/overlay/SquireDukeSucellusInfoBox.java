/*
 * Draws a translucent black box at the top left, above widgets, with one white text line per
 * value. It reads the plugin's phase and the tracker's counts afresh on every render, so each
 * frame shows the current state.
 */
package gg.normetro.duke.overlay;

import com.google.inject.Inject;

import app.duke.tasks.EventTracker;
import gg.normetro.duke.SquireDukeSucellus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

// Shows the plugin's phase and the tracker's four step counts
public class SquireDukeSucellusInfoBox extends Overlay {

	private static final int LINE_HEIGHT = 16;
	private static final int WIDTH = 140;

	private final SquireDukeSucellus plugin;

	@Inject
	public SquireDukeSucellusInfoBox(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		setLayer(OverlayLayer.ABOVE_WIDGETS);
		setPosition(OverlayPosition.TOP_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		EventTracker tracker = plugin.getTracker();
		String[] lines = {
				"Phase: " + plugin.getPhase(),
				"First: " + tracker.getFirstHits(),
				"Second: " + tracker.getSecondHits(),
				"Third: " + tracker.getThirdHits(),
				"Fourth: " + tracker.getFourthHits(),
		};
		// The height is 16 pixels per line plus 4 of padding, so five lines give a box 140 by 84.
		// The returned size tells the overlay manager how much room the box takes.
		Dimension size = new Dimension(WIDTH, LINE_HEIGHT * lines.length + 4);
		graphics.setColor(new Color(0, 0, 0, 160));
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(Color.WHITE);
		for (int i = 0; i < lines.length; i++) {
			// Each y value is a text baseline at 16, 32 and so on, so a line's glyphs sit above it
			// inside the box, 4 pixels in from the left edge.
			graphics.drawString(lines[i], 4, LINE_HEIGHT * (i + 1));
		}
		return size;
	}
}
