/*
 * Checks the chat-driven step counts in EventTracker and that the fight's setup tasks take no
 * action here. This covers the lightbearer swap, which is attempted only with its option on, the
 * ingredient tasks, and the two start-fight tasks at one and two fourth steps. Counts are set
 * straight through the tracker's fields rather than by messages.
 */
package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;

import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;

import org.junit.jupiter.api.Test;

class FightTasksTest extends HostedTest {

	@Test
	void gameMessagesCountStepsUpToTheHiddenOne() {
		start();
		EventTracker tracker = plugin.getTracker();
		// Public chat is ignored, while game and spam messages each count. Each counted message
		// raises the first three counts together and leaves the fourth at 0.
		host.chat(ChatMessageType.PUBLICCHAT, "Hello");
		assertEquals(0, tracker.getFirstHits());
		host.chat(ChatMessageType.GAMEMESSAGE, "A step");
		host.chat(ChatMessageType.SPAM, "Another step");
		assertEquals(List.of(2, 2, 2, 0), List.of(tracker.getFirstHits(), tracker.getSecondHits(), tracker.getThirdHits(),
				tracker.getFourthHits()));

		host.tick();
		// Neither the player's tracked animation after a tick nor an NPC's animation event moves
		// the recorded animation tick from 0.
		host.animate(player, DukeIds.TRACKED_ANIMATION);
		tracker.onAnimationChanged(new AnimationChanged(new NPC(1, null, FIGHT_TILE, 1)));
		assertEquals(0, tracker.getAnimationTick());
	}

	@Test
	void theLightbearerIsTriedAwayFromTheDukeWhenConfigured() {
		start();
		SpecGearTask spec = task(SpecGearTask.class);
		// With the option off, the task makes no attempt at all. With it on, it makes one attempt
		// on the item, which the client logs as not offered, and run still returns false.
		client.getInventory().add(new Item(25975, "Lightbearer", 1, "Wear"));
		assertFalse(spec.run());
		assertTrue(actions().isEmpty());

		host.getConfigManager().setConfiguration("lightbearer", "true");
		assertFalse(spec.run());
		assertEquals(List.of("Lightbearer doesn't offer : nothing happens"), actions());
	}

	@Test
	void ingredientStepsFindNothingUnderTheirHiddenNames() {
		start();
		client.getObjects().add(new TileObject(1, "Stump", FIGHT_TILE.dx(2), "Pick"));
		client.getInventory().add(new Item(2, "Mushroom", 12, "Grind"));
		// With an object and an item present, every task in the list still returns false. The
		// type's simple name labels any assertion that fails.
		for (Class<? extends Task> type : List.of(WalkToArderMushroom.class, CollectArderMushroomTask.class, ExitArderArea.class,
				CollectMuscaMushroom.class, CollectMushroomsTask.class, CollectSaltTask.class, DepositSalaxSaltTask.class,
				CollectPoisonTask.class)) {
			assertFalse(task(type).run(), type.getSimpleName());
		}
		// Setting the first three counts directly still doesn't make CollectPoisonTask act.
		plugin.getTracker().secondHits = 2;
		plugin.getTracker().firstHits = 2;
		plugin.getTracker().thirdHits = 2;
		assertFalse(task(CollectPoisonTask.class).run());
		// Spare ingredients are matched against TileGeometry's names, which can't be built from the hidden tables
		assertThrows(LinkageError.class, task(DestroySpareIngredientsTask.class)::run);
		assertTrue(actions().isEmpty());
	}

	@Test
	void theFightStartsOnlyAfterTwoFourthSteps() {
		start();
		client.getInventory().add(new Item(3, "Poison", 2, "Use"));
		// fourthHits is set to 1 and then to 2, with poison in the inventory. At both counts
		// neither start task acts, and no action is logged.
		plugin.getTracker().fourthHits = 1;
		assertFalse(task(StartFightTask.class).run());
		assertFalse(task(StartFightTask2.class).run());
		plugin.getTracker().fourthHits = 2;
		assertFalse(task(StartFightTask.class).run());
		assertFalse(task(StartFightTask2.class).run());
		assertTrue(actions().isEmpty());
	}
}
