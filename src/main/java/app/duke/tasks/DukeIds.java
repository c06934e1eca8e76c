package app.duke.tasks;

// Ids of the fight's NPCs, graphics, projectile and animation that EventTracker reacts to. They are
// the values TileGeometry computes as offsetJ to offsetR, held here so that tracking doesn't depend
// on TileGeometry's static initialisation.
public final class DukeIds {

	/**
	 * A 2x2 NPC marks its 4 tiles. A size 5 tile NPC marks 25 less eight fixed gaps, as
	 * DangerTilesTest shows.
	 */
	public static final int AREA_NPC = 10184;
	public static final int TILE_NPC_FIRST = 12199;
	public static final int TILE_NPC_SECOND = 12200;
	public static final int TILE_NPC_THIRD = 12201;
	public static final int PROJECTILE = 1447;
	public static final int TRACKED_GRAPHIC = 2443;
	/**
	 * Its tile is listed only from the second tick after the graphic.
	 */
	public static final int TIMED_GRAPHIC = 2436;
	public static final int CLEARING_GRAPHIC = 538;
	public static final int TRACKED_ANIMATION = 10180;

	private DukeIds() {
	}
}
