package app.duke.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.host.Host;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

// The plugin on the stand-in host, created and started as the client does, with the player in the
// fight's instance unless a test moves it
abstract class HostedTest {
	/**
	 * The player stands here inside the instance. TEMPLATE is the template origin that instance
	 * maps onto.
	 */
	static final WorldPoint FIGHT_TILE = new WorldPoint(3039, 6417, 0);
	static final WorldPoint TEMPLATE = new WorldPoint(2944, 6336, 0);

	final SquireDukeSucellus plugin = new SquireDukeSucellus();
	final Host host = new Host(plugin);
	final Client client = host.getClient();
	final Player player = new Player("Squire", FIGHT_TILE);

	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh plugin, host and
	 * player.
	 */
	HostedTest() {
		client.enterInstance(player, TEMPLATE);
	}

	void start() {
		host.start();
	}

	<T extends Task> T task(Class<T> type) {
		// The task list is filled only by start(), so this throws if a test asks for a task before
		// starting.
		return plugin.getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	List<String> actions() {
		return client.getActions();
	}

	static NPC npc(int id, WorldPoint at, int size) {
		return new NPC(id, "Npc " + id, at, size);
	}
}
