package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.duke.SquireDukeSucellusConfig.Bank;

import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

/**
 * Follows a trip from both ends. A ready plugin walks to the configured bank and stops once there,
 * judging arrival by region. A player away from the fight walks to the boss tile, except in the
 * cases where the path task holds back. The last test shows loot taken only while a reset is
 * pending, one tick before the reset ends.
 */
class TripTest extends HostedTest {
	/**
	 * The same tile as FIGHT_TILE, named for what the path walks to.
	 */
	private static final WorldPoint BOSS_TILE = new WorldPoint(3039, 6417, 0);
	private static final WorldPoint OFF_ROUTE = new WorldPoint(3000, 3000, 0);

	@Test
	void aReadyTripWalksToTheBankAndStopsThere() {
		start();
		plugin.setReady(true);
		host.tick();
		// The first tick only sets the walk. The plugin stops, and its overlays are removed, on
		// the next tick.
		assertEquals(Bank.FEROX_ENCLAVE.getWorldPoint(), player.getDestination());
		host.tick();
		assertFalse(plugin.isRunning());
		assertTrue(host.getOverlayManager().getOverlays().isEmpty());
	}

	@Test
	void walkingToTheBankWaitsWhileBusyAndTheBankIsJudgedByRegion() {
		host.getConfigManager().setConfiguration("bank", "CASTLE_WARS");
		start();
		plugin.setReady(true);
		host.animate(player, 1);
		// An animating player counts as busy, so no walk starts and the plugin keeps running.
		host.tick();
		assertNull(player.getDestination());
		assertTrue(plugin.isRunning());

		// A tile five from the bank point is still in the bank's region, and that alone ends the
		// trip.
		client.enter(new Player("Squire", Bank.CASTLE_WARS.getWorldPoint().dx(5)));
		host.tick();
		assertFalse(plugin.isRunning());
	}

	@Test
	void insideAnInstanceTheRegionIsTheTemplates() {
		// The fight tile's scene tile maps onto the bank's own tile
		client.enterInstance(player, new WorldPoint(3075, 3574, 0));
		start();
		plugin.setReady(true);
		host.tick();
		assertNull(player.getDestination());
		assertFalse(plugin.isRunning());
	}

	@Test
	void outsideTheInstanceTheBossTileIsWalkedTo() {
		client.enter(new Player("Squire", OFF_ROUTE));
		start();
		host.tick();
		assertEquals(BOSS_TILE, client.getLocalPlayer().getDestination());
	}

	@Test
	void pathingStopsForAFightAndDoesNothingInsideAnInstance() {
		start();
		PathToBossTask path = task(PathToBossTask.class);
		assertFalse(path.run());

		client.enterInstance(new Player("Squire", OFF_ROUTE), TEMPLATE);
		// In a house instance the task clears the danger list and walks to the boss. Once ready,
		// it returns false; with a fight active, it returns true and stops the plugin.
		client.setInHouse(true);
		plugin.getWorldPoints().add(OFF_ROUTE.dx(9));
		assertTrue(path.run());
		assertTrue(plugin.getWorldPoints().isEmpty());
		assertEquals(BOSS_TILE, client.getLocalPlayer().getDestination());

		plugin.setReady(true);
		assertFalse(path.run());
		plugin.setReady(false);
		plugin.setFightActive(true);
		assertTrue(path.run());
		assertFalse(plugin.isRunning());
	}

	@Test
	void inTheLureAreaThePathDoesNotWalk() {
		client.enter(new Player("Squire", new WorldPoint(2870, 3935, 0)));
		start();
		assertTrue(task(PathToBossTask.class).run());
		assertNull(client.getLocalPlayer().getDestination());
	}

	@Test
	void afterAKillTheLootIsTakenBeforeThePendingResetEnds() {
		start();
		client.getGroundItems().add(new TileItem(995, "Coins", 100, FIGHT_TILE.dx(1)));
		// Without a pending reset the coins stay on the ground. With one, the next tick picks them
		// up while the reset waits another tick.
		host.tick();
		assertEquals(1, client.getGroundItems().size());

		plugin.setPendingReset(true);
		host.tick();
		assertTrue(client.getGroundItems().isEmpty());
		assertEquals(List.of("Coins"), client.getInventory().stream().map(item -> item.getName()).toList());
		assertTrue(plugin.isPendingReset());
		host.tick();
		assertFalse(plugin.isPendingReset());
	}
}
