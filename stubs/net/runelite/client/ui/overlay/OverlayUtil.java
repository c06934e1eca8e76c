// Stand-in for the game client: draws a shape outlined, with a see-through fill.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class OverlayUtil {
    public static void renderPolygon(Graphics2D graphics, Polygon polygon, Color color) {
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
        graphics.fill(polygon);
        graphics.setColor(color);
        graphics.draw(polygon);
    }
}
