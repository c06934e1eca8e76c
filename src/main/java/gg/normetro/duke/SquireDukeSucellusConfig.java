/*
 * Declares the plugin's RuneLite settings under the group squiredukesucellus. They cover which
 * bank ends a trip, the loadout and spec setups, toggles for the lightbearer, low-health specs and
 * early gaze dodging, and the prayer, food and supply thresholds. Each default method gives the
 * value used until the key is set, and tests change the keys by name through the config manager.
 */
package gg.normetro.duke;

import gg.normetro.api.SetupSelection;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiredukesucellus")
public interface SquireDukeSucellusConfig extends Config {

	/**
	 * TripTest selects a bank by setting this key to the constant's name, as in CASTLE_WARS.
	 */
	@ConfigItem(keyName = "bank", name = "Bank", description = "The bank to walk to when the trip is over", position = 0)
	default Bank bank() {
		return Bank.FEROX_ENCLAVE;
	}

	@ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout whose gear is worn outside of specs", position = 1)
	default SetupSelection bankLoadout() {
		// The default names no setup, so nothing is selected until the user picks one.
		return new SetupSelection(null);
	}

	@ConfigItem(keyName = "specGear", name = "Spec gear", description = "The equipment setup swapped to for a special attack", position = 2)
	default SetupSelection specGear() {
		return new SetupSelection(null);
	}

	@ConfigItem(keyName = "lightbearer", name = "Lightbearer", description = "Use the lightbearer away from the Duke", position = 3)
	default boolean lightbearer() {
		return false;
	}

	@ConfigItem(keyName = "lowHpSpec", name = "Low HP spec", description = "Only spec while the Duke's health is low", position = 4)
	default boolean lowHpSpec() {
		return false;
	}

	@ConfigItem(keyName = "safeDodge", name = "Safe dodge", description = "Dodge the gaze any time up to its tick, not only on it", position = 5)
	default boolean safeDodge() {
		return true;
	}

	/**
	 * The threshold is inclusive: with the default 30, SustainTasksTest sees a potion tried at 30
	 * points and nothing at 31.
	 */
	@ConfigItem(keyName = "drinkPrayerAt", name = "Drink prayer at", description = "Prayer points at or below which a prayer potion is drunk", position = 6)
	default int drinkPrayerAt() {
		return 30;
	}

	/**
	 * This threshold is inclusive too: at the default 50, health 50 leads to eating and 51 does
	 * not. With no food left, that makes the trip ready.
	 */
	@ConfigItem(keyName = "eatAt", name = "Eat at", description = "Hitpoints at or below which food is eaten", position = 7)
	default int eatAt() {
		return 50;
	}

	@ConfigItem(keyName = "prayDoses", name = "Prayer doses", description = "Prayer doses needed for another kill", position = 8)
	default int prayDoses() {
		return 8;
	}

	@ConfigItem(keyName = "food", name = "Food", description = "Pieces of food needed for another kill", position = 9)
	default int food() {
		return 4;
	}

	/**
	 * The generated getWorldPoint is what tests compare the walk destination against.
	 */
	@Getter
	enum Bank {
		FEROX_ENCLAVE(new WorldPoint(3130, 3631, 0)),
		CASTLE_WARS(new WorldPoint(2443, 3083, 0)),
		EDGEVILLE(new WorldPoint(3094, 3492, 0));

		private final WorldPoint worldPoint;

		Bank(WorldPoint worldPoint) {
			this.worldPoint = worldPoint;
		}

		/**
		 * Arrival is judged by this region rather than by the exact tile. TripTest shows that a
		 * player five tiles east of the Castle Wars point already counts as at the bank.
		 */
		public int getRegionId() {
			return worldPoint.getRegionID();
		}
	}
}
