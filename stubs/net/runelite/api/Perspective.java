// Stand-in for the game client's renderer: a top-down view of the scene, a square of
// TILE_PIXELS for each tile, north up.
package net.runelite.api;

import java.awt.Polygon;

import net.runelite.api.coords.LocalPoint;

public class Perspective {
    public static final int TILE_PIXELS = 8;

    public static Polygon getCanvasTilePoly(Client client, LocalPoint local) {
        // Flat grid, unlike RuneLite's camera projection.
        int x = local.getSceneX() * TILE_PIXELS;
        int y = (Client.SCENE_SIZE - 1 - local.getSceneY()) * TILE_PIXELS;
        return new Polygon(
                new int[] {x, x + TILE_PIXELS, x + TILE_PIXELS, x},
                new int[] {y, y, y + TILE_PIXELS, y + TILE_PIXELS}, 4);
    }
}
