package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

/**
 * Drives the plugin through the host to check how the danger tile list is built and used. NPC
 * spawns and despawns add and remove footprints, and graphics add or clear single tiles. The list
 * keeps duplicates so that overlapping sources count separately, the overlay paints listed tiles,
 * and DodgeHazardTask walks the player off them.
 */
class DangerTilesTest extends HostedTest {
	/**
	 * Six tiles east of the player, so danger placed here doesn't make DodgeHazardTask move the
	 * player during ticks.
	 */
	private static final WorldPoint AWAY = FIGHT_TILE.dx(6);

	@Test
	void npcsGraphicsAndProjectilesAreTracked() {
		start();
		NPC area = npc(DukeIds.AREA_NPC, AWAY, 2);
		NPC tiles = npc(DukeIds.TILE_NPC_SECOND, AWAY.dy(-10), 5);
		host.spawn(area);
		host.spawn(tiles);
		// The size 2 area NPC adds its 2x2 footprint, 4 tiles. The size 5 tile NPC adds its 5x5
		// square less 8 fixed gaps, 17 tiles.
		assertEquals(4 + 25 - 8, plugin.getWorldPoints().size());
		host.despawn(area);
		assertEquals(25 - 8, plugin.getWorldPoints().size());
		host.despawn(tiles);
		assertTrue(plugin.getWorldPoints().isEmpty());

		host.graphic(DukeIds.TIMED_GRAPHIC, AWAY);
		// After one tick the timed graphic's tile is not yet listed; it is listed only after the
		// second tick.
		host.tick();
		assertFalse(plugin.getWorldPoints().contains(AWAY));
		host.tick();
		assertEquals(List.of(AWAY), plugin.getWorldPoints());
		host.graphic(DukeIds.CLEARING_GRAPHIC, AWAY);
		assertTrue(plugin.getWorldPoints().isEmpty());

		host.projectile(DukeIds.PROJECTILE);
		assertTrue(plugin.isDead());
		plugin.getTracker().reset();
		assertFalse(plugin.getTracker().hasProjectile());
	}

	@Test
	void aTileNpcLeavesItsFixedGapsOut() {
		start();
		host.spawn(npc(DukeIds.TILE_NPC_THIRD, AWAY, 5));
		List<WorldPoint> points = plugin.getWorldPoints();
		assertTrue(points.contains(AWAY));
		assertTrue(points.contains(AWAY.dx(4).dy(4)));
		for (WorldPoint gap : List.of(AWAY.dx(1), AWAY.dx(2), AWAY.dx(3), AWAY.dx(2).dy(1), AWAY.dx(1).dy(4),
				AWAY.dx(2).dy(4), AWAY.dx(3).dy(4), AWAY.dx(2).dy(3))) {
			assertFalse(points.contains(gap), gap.toString());
		}
	}

	@Test
	void aTileListedTwiceSurvivesOneRemoval() {
		start();
		NPC first = npc(DukeIds.AREA_NPC, AWAY, 2);
		host.spawn(first);
		// This footprint overlaps the first NPC's east column, so AWAY.dx(1) is listed twice, and
		// one despawn leaves one copy.
		host.spawn(npc(DukeIds.AREA_NPC, AWAY.dx(1), 2));
		host.despawn(first);
		assertTrue(plugin.getWorldPoints().contains(AWAY.dx(1)));
		assertFalse(plugin.getWorldPoints().contains(AWAY));

		host.spawn(first);
		// Each clearing graphic removes a single copy. The respawn listed AWAY.dx(1) twice again,
		// so it takes two graphics to clear it.
		host.graphic(DukeIds.CLEARING_GRAPHIC, AWAY.dx(1));
		assertTrue(plugin.getWorldPoints().contains(AWAY.dx(1)));
		host.graphic(DukeIds.CLEARING_GRAPHIC, AWAY.dx(1));
		assertFalse(plugin.getWorldPoints().contains(AWAY.dx(1)));
	}

	@Test
	void pointMethodsKeepDuplicatesAndSetAreasReplaces() {
		WorldArea area = new WorldArea(AWAY, 2, 1);
		plugin.addAreas(List.of(area, area));
		// This runs without start(). The two areas list AWAY and AWAY.dx(1) twice over, and
		// removePoints drops only the first AWAY, which fixes the expected order.
		plugin.removePoints(List.of(AWAY));
		assertEquals(List.of(AWAY.dx(1), AWAY, AWAY.dx(1)), plugin.getWorldPoints());

		plugin.setAreas(List.of(new WorldArea(FIGHT_TILE, 1, 1)));
		assertEquals(List.of(FIGHT_TILE), plugin.getWorldPoints());
		plugin.setAreas(List.of());
		assertTrue(plugin.getWorldPoints().isEmpty());
	}

	@Test
	void dangerTilesAreDrawn() {
		start();
		host.spawn(npc(DukeIds.AREA_NPC, AWAY, 1));
		BufferedImage frame = host.draw();
		Color danger = new Color(frame.getRGB(centre(AWAY).x, centre(AWAY).y));
		Color safe = new Color(frame.getRGB(centre(AWAY.dy(3)).x, centre(AWAY.dy(3)).y));
		assertTrue(danger.getRed() > danger.getGreen());
		assertNotEquals(danger, safe);
	}

	@Test
	void standingOnADangerTileWalksToTheNearestSafeOne() {
		start();
		plugin.addWorldPoints(new WorldArea(FIGHT_TILE.dx(-1).dy(-1), 3, 3));
		host.tick();
		// Every tile at radius 1 lies in the 3x3 block, so the chosen tile is 2 away. By the next
		// tick the player stands on it.
		assertEquals(2, FIGHT_TILE.distanceTo(player.getDestination()));
		host.tick();
		assertFalse(plugin.getWorldPoints().contains(player.getWorldLocation()));
	}

	/**
	 * Returns a zero-size rectangle at the centre pixel of the tile's canvas polygon, for reading
	 * one pixel of the frame.
	 */
	private Rectangle centre(WorldPoint tile) {
		Rectangle bounds = Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, tile)).getBounds();
		return new Rectangle((int) bounds.getCenterX(), (int) bounds.getCenterY(), 0, 0);
	}
}
