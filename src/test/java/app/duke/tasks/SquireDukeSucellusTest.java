package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.duke.overlay.SquireDukeSucellusInfoBox;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Covers the plugin's lifecycle under the host and its info box. Start clears state left from
 * before, registers two overlays and the event subscriptions, and stop takes both back. The info
 * box tests show it redraws when the phase or a step count changes.
 */
class SquireDukeSucellusTest extends HostedTest {

	@Test
	void startBindsTheConfigRegistersAndResetsAndStopUndoesTheRegistrations() {
		// State is changed before start so that the asserts below show startUp resetting ready,
		// phase and danger tiles. eatAt is set to 99 now so that it is in place when the config is
		// bound.
		plugin.addPoints(List.of(FIGHT_TILE.dx(5)));
		plugin.setReady(true);
		plugin.incrementPhase();
		host.getConfigManager().setConfiguration("eatAt", "99");
		start();

		assertTrue(plugin.isStarted());
		assertFalse(plugin.isReady());
		assertEquals(0, plugin.getPhase());
		assertTrue(plugin.getWorldPoints().isEmpty());
		assertEquals(2, host.getOverlayManager().getOverlays().size());
		host.spawn(npc(DukeIds.AREA_NPC, FIGHT_TILE.dx(5), 1));
		// A spawn after start adds its tile, which shows that the event bus now reaches the
		// tracker.
		assertEquals(List.of(FIGHT_TILE.dx(5)), plugin.getWorldPoints());

		// The config set in the client's manager reaches the tasks: full health is at eatAt 99
		host.tick();
		assertTrue(plugin.isReady());

		host.stop();
		assertTrue(host.getOverlayManager().getOverlays().isEmpty());
		// After stop the spawn reaches no subscriber, so the list still holds only the tile added
		// before.
		host.spawn(npc(DukeIds.AREA_NPC, FIGHT_TILE.dx(8), 1));
		assertEquals(1, plugin.getWorldPoints().size());
	}

	@Test
	void infoBoxShowsThePhaseAndStepCounts() {
		start();
		SquireDukeSucellusInfoBox infoBox = (SquireDukeSucellusInfoBox) host.getOverlayManager().getOverlays().stream()
				.filter(SquireDukeSucellusInfoBox.class::isInstance).findFirst().orElseThrow();
		BufferedImage before = render(infoBox);

		plugin.incrementPhase();
		BufferedImage phase = render(infoBox);
		plugin.getTracker().fourthHits = 1;
		BufferedImage steps = render(infoBox);

		// Pixel (2, 2) lies inside the box's translucent background, so a drawn frame is not fully
		// transparent there.
		assertNotEquals(0, before.getRGB(2, 2));
		assertFalse(samePixels(before, phase));
		assertFalse(samePixels(phase, steps));
	}

	@Test
	void testTaskDoesNothing() {
		start();
		assertFalse(task(TestTask.class).run());
		assertTrue(actions().isEmpty());
	}

	private static BufferedImage render(SquireDukeSucellusInfoBox infoBox) {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		infoBox.render(image.createGraphics());
		return image;
	}

	/**
	 * The loops run over the first image's size; every image rendered in this test is 200 by 100.
	 */
	private static boolean samePixels(BufferedImage one, BufferedImage other) {
		for (int x = 0; x < one.getWidth(); x++) {
			for (int y = 0; y < one.getHeight(); y++) {
				if (one.getRGB(x, y) != other.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}
}
