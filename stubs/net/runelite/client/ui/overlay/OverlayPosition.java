// Stand-in for the game client: how an overlay is placed on the canvas.
package net.runelite.client.ui.overlay;

/**
 * Only two positions exist here; the client defines more.
 */
public enum OverlayPosition {
    DYNAMIC,
    TOP_LEFT
}
