package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;

import org.junit.jupiter.api.Test;

/**
 * Checks the upkeep tasks over whole ticks. Run is switched on, and the stamina, prayer and food
 * thresholds fall exactly where the asserts show. The boost, thrall, prayer-off and gaze tasks
 * hold back while the Duke is not found. One potion sits in the inventory in every test, so a
 * drink shows as a single logged action.
 */
class SustainTasksTest extends HostedTest {
	/**
	 * The log entry for any attempt on the potion, whichever drink task makes it.
	 */
	private static final String POTION_TRIED = "Potion(4) doesn't offer null: nothing happens";

	SustainTasksTest() {
		client.getInventory().add(new Item(2434, "Potion(4)", 1, "Drink"));
	}

	@Test
	void runIsToggledOnFromTenEnergy() {
		start();
		client.setRunEnergy(9);
		host.tick();
		assertFalse(client.isRunEnabled());
		client.setRunEnergy(10);
		host.tick();
		assertTrue(client.isRunEnabled());
		host.tick();
		assertTrue(client.isRunEnabled());
	}

	@Test
	void aStaminaDoseIsUsedBelowThirtyEnergy() {
		start();
		client.setRunEnabled(true);
		client.setRunEnergy(29);
		host.tick();
		assertEquals(List.of(POTION_TRIED), actions());
	}

	@Test
	void staminaThresholdsDependOnTheBoost() {
		// Without the boost, 30 energy is not low enough. With the boost the cut-off drops: 10
		// holds off and 9 drinks. With no potion, run returns false.
		start();
		StaminaTask stamina = task(StaminaTask.class);
		client.setRunEnergy(30);
		assertFalse(stamina.run());
		client.setStaminaBoosted(true);
		client.setRunEnergy(10);
		assertFalse(stamina.run());
		client.setRunEnergy(9);
		assertTrue(stamina.run());
		client.getInventory().clear();
		assertFalse(stamina.run());
	}

	@Test
	void eatingAtTheThresholdWithNoFoodMakesTheTripReady() {
		start();
		client.setHealth(51);
		host.tick();
		assertFalse(plugin.isReady());
		client.setHealth(50);
		host.tick();
		assertTrue(plugin.isReady());
	}

	@Test
	void prayerIsDrunkAtTheThreshold() {
		start();
		client.setRunEnabled(true);
		client.setPrayerPoints(31);
		host.tick();
		assertTrue(actions().isEmpty());
		client.setPrayerPoints(30);
		host.tick();
		assertEquals(List.of(POTION_TRIED), actions());
	}

	@Test
	void noBoostIsDrunkWithoutTheDukeFound() {
		start();
		// An attackable NPC nearby is not enough for the task to count the Duke as found.
		client.getNpcs().add(new NPC(12167, "Boss", FIGHT_TILE.dx(3), 5, "Attack"));
		assertFalse(task(DrinkBoostTask.class).run());
		assertTrue(actions().isEmpty());
	}

	@Test
	void prayersGoOffWithNoDukeNearUnlessPrayerIsOut() {
		start();
		client.getActivePrayers().add(Prayer.PIETY);
		// At 0 points the prayer stays on; with 1 point and no Duke near, it is turned off.
		client.setPrayerPoints(0);
		host.tick();
		assertEquals(Set.of(Prayer.PIETY), client.getActivePrayers());
		client.setPrayerPoints(1);
		host.tick();
		assertTrue(client.getActivePrayers().isEmpty());
	}

	@Test
	void noThrallIsRaisedWithoutTheDukeFound() {
		start();
		ThrallTask thrall = task(ThrallTask.class);
		assertFalse(thrall.run());
		client.setThrallActive(true);
		assertFalse(thrall.run());
		assertTrue(actions().isEmpty());
	}

	@Test
	void theGazeIsNotDodgedWithoutTheDukeFound() {
		start();
		host.animate(player, DukeIds.TRACKED_ANIMATION);
		host.tick();
		host.tick();
		assertNull(player.getDestination());
		assertEquals(FIGHT_TILE, player.getWorldLocation());
	}
}
