package gg.normetro.duke;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.api.InventorySetup;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.duke.overlay.SquireDukeSucellusInfoBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.duke.tasks.PrayerFlickTask;
import app.duke.tasks.ThrallTask;
import app.duke.tasks.CollectPoisonTask;
import app.duke.tasks.CollectMushroomsTask;
import app.duke.tasks.DestroySpareIngredientsTask;
import app.duke.tasks.StartFightTask;
import app.duke.tasks.StartFightTask2;
import app.duke.tasks.CollectArderMushroomTask;
import app.duke.tasks.ExitArderArea;
import app.duke.tasks.LootTask;
import app.duke.tasks.WalkToArderMushroom;
import app.duke.tasks.CollectMuscaMushroom;
import app.duke.tasks.CollectSaltTask;
import app.duke.tasks.DepositSalaxSaltTask;
import app.duke.tasks.FinishTask;
import app.duke.tasks.EventTracker;
import app.duke.tasks.GraphicsTick;
import app.duke.tasks.DangerTileOverlay;
import app.duke.tasks.DangerTileTask;
import app.duke.tasks.RunToggleTask;
import app.duke.tasks.StaminaTask;
import app.duke.tasks.TestTask;
import app.duke.tasks.WalkToBankTask;
import app.duke.tasks.PathToBossTask;
import app.duke.tasks.DodgeGaze;
import app.duke.tasks.DrinkBoostTask;
import app.duke.tasks.DrinkPrayerTask;
import app.duke.tasks.EatFoodTask;
import app.duke.tasks.SpecGearTask;
import app.duke.tasks.PostKillHandler;
import app.duke.tasks.DodgeHazardTask;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
		name = "Squire Duke Sucellus",
		description = "Squire Duke Sucellus",
		enabledByDefault = false,
		tags = { "duke", "sucellus", "dt2" }
)
public class SquireDukeSucellus extends SquirePlugin {
	@Getter
	@Setter
	int phase;
	@Inject
	private EventBus eventBus;
	// Starts at 0,0,0 rather than null, so the getter returns a point even before one is set.
	@Getter
	@Setter
	WorldPoint anchor = new WorldPoint(0, 0, 0);
	@Inject
	private DangerTileOverlay overlay;
	@Inject
	private SquireDukeSucellusInfoBox infoBox;
	@Getter
	@Setter
	boolean active = true;
	// Final with no setter, so callers change the set through the getter.
	@Getter
	private final HashSet<Prayer> prayers = new HashSet<>();
	@Getter
	@Inject
	private EventTracker tracker;
	@Getter
	@Setter
	boolean started;
	@Getter
	@Setter
	List<WorldPoint> pendingPoints = new ArrayList<>();
	// Allows duplicates and has no setter; the add, remove, set and clear methods below change
	// this list in place.
	@Getter
	List<WorldPoint> worldPoints;
	@Setter
	@Getter
	boolean loaded;
	@Inject
	private OverlayManager overlayManager;
	@Getter
	@Setter
	private List<GraphicsTick> taskList;
	@Getter
	@Setter
	private InventorySetup inventorySetup;
	@Inject
	private SquireDukeSucellusConfig config;
	@Getter
	@Setter
	WorldPoint spawnPoint = new WorldPoint(0, 0, 0);
	@Getter
	@Setter
	boolean fightActive;
	@Getter
	int phaseCount = 0;
	@Getter
	@Setter
	boolean dead;
	@Getter
	@Setter
	boolean ready;
	@Setter
	@Getter
	boolean pendingReset;

	public SquireDukeSucellus() {
		worldPoints = new ArrayList<>();
		dead = false;
		ready = false;
		taskList = new ArrayList<>();
	}

	protected Class<?>[] tasks() {
		return new Class[] {
				DangerTileTask.class,
				WalkToBankTask.class,
				PathToBossTask.class,
				SpecGearTask.class,
				PathToBossTask.class,
				SpecGearTask.class,
				PostKillHandler.class,
				PrayerFlickTask.class,
				EatFoodTask.class,
				SpecGearTask.class,
				StaminaTask.class,
				DrinkBoostTask.class,
				DrinkPrayerTask.class,
				RunToggleTask.class,
				ThrallTask.class,
				DodgeGaze.class,
				PostKillHandler.class,
				DodgeHazardTask.class,
				PathToBossTask.class,
				StartFightTask.class,
				CollectPoisonTask.class,
				StartFightTask2.class,
				DestroySpareIngredientsTask.class,
				TestTask.class,
				LootTask.class,
				CollectMushroomsTask.class,
				WalkToBankTask.class,
				CollectMuscaMushroom.class,
				SpecGearTask.class,
				EatFoodTask.class,
				WalkToArderMushroom.class,
				CollectArderMushroomTask.class,
				ExitArderArea.class,
				CollectSaltTask.class,
				DepositSalaxSaltTask.class,
				FinishTask.class,
		};
	}

	// Guice binds the config interface to the instance ConfigManager returns, so injected config
	// reads the stored settings.
	@Provides
	SquireDukeSucellusConfig provideConfig(ConfigManager configManager) {
		return configManager.getConfig(SquireDukeSucellusConfig.class);
	}

	@Subscribe
	public void onConfigChanged(ConfigChanged event) {
	}

	// Rebuilds run state on every start, because onStop clears none of it. World points, pending
	// points and prayers are not reset here.
	protected void onStart() {
		// The tracker is registered before its reset, so events from this point on land on a fresh
		// tracker.
		eventBus.register(tracker);
		tracker.reset();
		overlayManager.add(infoBox);
		overlayManager.add(overlay);
		setStarted(true);
		setPhase(0);
		setReady(false);
		setFightActive(false);
		taskList.clear();
		setLoaded(false);
		setPendingReset(false);
	}

	// Undoes only the registrations from onStart; the next onStart resets the state.
	protected void onStop() {
		eventBus.unregister(tracker);
		overlayManager.remove(infoBox);
		overlayManager.remove(overlay);
	}

	// List.remove drops only the first match, and the add methods keep duplicates, so a tile added
	// by two overlapping areas stays listed after one removal.
	public void removePoints(List<WorldPoint> points) {
		points.forEach(point -> {
			if (worldPoints.contains(point)) {
				worldPoints.remove(point);
			}
		});
	}

	public void addWorldPoints(WorldArea worldArea) {
		worldPoints.addAll(worldArea.toWorldPointList());
	}

	public void addPoints(List<WorldPoint> points) {
		worldPoints.addAll(points);
	}

	public void addAreas(List<WorldArea> worldAreas) {
		for (WorldArea worldArea : worldAreas) {
			worldPoints.addAll(worldArea.toWorldPointList());
		}
	}

	// Same first-match rule as removePoints: a tile from two overlapping areas is still present
	// after one area is removed.
	public void removeAreaPoints(WorldArea area) {
		List<WorldPoint> points = area.toWorldPointList();
		points.forEach(point -> {
			if (worldPoints.contains(point)) {
				worldPoints.remove(point);
			}
		});
	}

	// No upper bound; onStart sets the phase back to 0.
	public void incrementPhase() {
		phase++;
	}

	// Replaces rather than merges: every earlier point is cleared first, so an empty list leaves
	// no points.
	public void setAreas(List<WorldArea> worldAreas) {
		worldPoints.clear();
		for (WorldArea worldArea : worldAreas) {
			worldPoints.addAll(worldArea.toWorldPointList());
		}
	}

	public void clearWorldPoints() {
		worldPoints.clear();
	}
}
