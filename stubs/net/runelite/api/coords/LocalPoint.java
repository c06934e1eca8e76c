// Stand-in for the game client: a point in the loaded scene, in the client's local units
// (128 to a tile, at the tile's centre).
package net.runelite.api.coords;

import net.runelite.api.Client;

public final class LocalPoint {
    private static final int TILE_UNITS = 128;

    private final int x;
    private final int y;

    public LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getSceneX() {
        return x / TILE_UNITS;
    }

    public int getSceneY() {
        return y / TILE_UNITS;
    }

    // Null for a tile outside the loaded scene
    public static LocalPoint fromWorld(Client client, WorldPoint world) {
        int sceneX = world.getX() - client.getBaseX();
        int sceneY = world.getY() - client.getBaseY();
        if (world.getPlane() != client.getPlane() || sceneX < 0 || sceneY < 0
                || sceneX >= Client.SCENE_SIZE || sceneY >= Client.SCENE_SIZE) {
            return null;
        }
        return new LocalPoint(sceneX * TILE_UNITS + TILE_UNITS / 2, sceneY * TILE_UNITS + TILE_UNITS / 2);
    }
}
