/*
 * Outlines every world tile in the plugin's danger-point list in red, above the scene, on each
 * frame. render reads the list that DangerTileTask fills and passes it to renderTiles, which turns
 * each point into a local scene point and then into a canvas polygon.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.duke.SquireDukeSucellus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;

import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.client.Static;

public class DangerTileOverlay extends Overlay {

    private final SquireDukeSucellus plugin;

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Inject
    public DangerTileOverlay(SquireDukeSucellus plugin) {
        super();
        this.plugin = plugin;
        // ABOVE_SCENE with DYNAMIC position lets the polygons be drawn at scene coordinates rather
        // than inside a fixed box.
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        renderTiles(plugin.getWorldPoints(), graphics, Color.RED);
        // Returning null claims no layout bounds, because the overlay only paints onto the scene.
        return null;
    }

    /**
     * Draws any list in any colour; an empty list draws nothing.
     */
    public void renderTiles(List<WorldPoint> worldPoints, Graphics2D graphics, Color color) {
        for (WorldPoint worldPoint : worldPoints) {
            LocalPoint local = LocalPoint.fromWorld(Static.getClient(), worldPoint);
            // Points outside the loaded scene have no local point, so they are skipped rather than
            // passed to getCanvasTilePoly.
            if (isNull(local)) {
                continue;
            }
            OverlayUtil.renderPolygon(graphics, Perspective.getCanvasTilePoly(Static.getClient(), local), color);
        }
    }
}
