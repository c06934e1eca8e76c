// Stand-in for the game client's plugin host: it creates a plugin and its injector as the client
// does, starts it, posts game events to it and runs one pass of its tasks every game tick.
package gg.normetro.host;

import com.google.inject.Guice;

import gg.normetro.client.plugins.SquirePlugin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

public class Host {
    private final Client client = new Client();
    private final EventBus eventBus = new EventBus();
    private final OverlayManager overlayManager = new OverlayManager();
    private final ConfigManager configManager = new ConfigManager();
    private final SquirePlugin plugin;
    // What happens on which tick, as the game server would send it
    private final Map<Integer, List<Runnable>> scheduled = new HashMap<>();

    public Host(SquirePlugin plugin) {
        this.plugin = plugin;
    }

    public Client getClient() {
        return client;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.requestStaticInjection(Static.class);
            binder.bind((Class<SquirePlugin>) plugin.getClass()).toInstance(plugin);
            binder.install(plugin);
        });
        plugin.startUp();
        eventBus.register(plugin);
    }

    public void stop() {
        eventBus.unregister(plugin);
        plugin.shutDown();
    }

    public void at(int tick, Runnable event) {
        scheduled.computeIfAbsent(tick, key -> new ArrayList<>()).add(event);
    }

    // One game tick: the world moves on, the tick's events arrive, then the plugin's tasks run
    public void tick() {
        client.advance();
        scheduled.getOrDefault(client.getTickCount(), List.of()).forEach(Runnable::run);
        plugin.runTasks();
    }

    public void spawn(NPC npc) {
        client.getNpcs().add(npc);
        event("NPC " + npc.getId() + " spawns at " + npc.getWorldLocation(), new NpcSpawned(npc));
    }

    public void despawn(NPC npc) {
        client.getNpcs().remove(npc);
        event("NPC " + npc.getId() + " despawns", new NpcDespawned(npc));
    }

    public void graphic(int id, WorldPoint tile) {
        event("Graphic " + id + " on " + tile, new GraphicsObjectCreated(new GraphicsObject(id, LocalPoint.fromWorld(client, tile))));
    }

    public void projectile(int id) {
        event("Projectile " + id, new ProjectileSpawned(new Projectile(id)));
    }

    public void animate(Actor actor, int animation) {
        actor.setAnimation(animation);
        event(actor.getName() + " animates " + animation, new AnimationChanged(actor));
    }

    public void chat(ChatMessageType type, String message) {
        event(type + " message: " + message, new ChatMessage(type, message));
    }

    // The frame as the client would draw it: the scene, the player's tile, then every overlay
    public BufferedImage draw() {
        int size = Client.SCENE_SIZE * Perspective.TILE_PIXELS;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, size, size);
        LocalPoint player = client.getLocalPlayer().getLocalLocation();
        if (player != null) {
            graphics.setColor(Color.CYAN);
            graphics.fill(Perspective.getCanvasTilePoly(client, player));
        }
        for (Overlay overlay : overlayManager.getOverlays()) {
            Graphics2D overlayGraphics = (Graphics2D) graphics.create();
            overlay.render(overlayGraphics);
            overlayGraphics.dispose();
        }
        graphics.dispose();
        return image;
    }

    private void event(String description, Object event) {
        System.out.println("[tick " + client.getTickCount() + "] > " + description);
        eventBus.post(event);
    }
}
