// Stand-in for the game client: something drawn over the game each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay {
    /**
     * RuneLite defaults to UNDER_WIDGETS.
     */
    private OverlayLayer layer = OverlayLayer.ABOVE_SCENE;
    private OverlayPosition position = OverlayPosition.TOP_LEFT;

    public abstract Dimension render(Graphics2D graphics);

    public OverlayLayer getLayer() {
        return layer;
    }

    public void setLayer(OverlayLayer layer) {
        this.layer = layer;
    }

    public OverlayPosition getPosition() {
        return position;
    }

    public void setPosition(OverlayPosition position) {
        this.position = position;
    }
}
