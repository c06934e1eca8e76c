// Stand-in for the game client: where an overlay is drawn in the frame.
package net.runelite.client.ui.overlay;

/**
 * Only two layers exist here; the client defines more.
 */
public enum OverlayLayer {
    ABOVE_SCENE,
    ABOVE_WIDGETS
}
