// Stand-in for the game client: a tile of the world, with the client's own arithmetic.
package net.runelite.api.coords;

import java.util.Objects;

import net.runelite.api.Client;

public final class WorldPoint {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    public WorldPoint dx(int dx) {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy) {
        return new WorldPoint(x, y + dy, plane);
    }

    // Regions are 64 x 64 tiles: the region's x in the high byte, its y in the low one
    public int getRegionID() {
        return ((x >> 6) << 8) | (y >> 6);
    }

    // Tiles apart, counting a diagonal step as one
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        return new WorldPoint(client.getBaseX() + local.getSceneX(), client.getBaseY() + local.getSceneY(), client.getPlane());
    }

    // Inside an instance, the real-world tile that a scene tile was copied from
    public static WorldPoint fromLocalInstance(Client client, LocalPoint local) {
        if (!client.isInInstancedRegion()) {
            return fromLocal(client, local);
        }
        // One template offsets the whole scene, unlike the client, which maps each chunk through
        // its own template and rotation.
        WorldPoint template = client.getInstanceTemplate();
        return new WorldPoint(template.x + local.getSceneX(), template.y + local.getSceneY(), template.plane);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WorldPoint && ((WorldPoint) other).x == x && ((WorldPoint) other).y == y
                && ((WorldPoint) other).plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}
