/*
 * Derives world points and areas from a tile object's location by adding fixed offsets from a
 * static table, so every result moves with the object.
 */
package app.duke.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class TileAreas {

	public static WorldPoint getAnchorPoint(TileObject tile) {
		// The offset is 9 tiles west and 18 tiles north. For example, an object at (3200,3100)
		// gives the point (3191,3118).
		return tile.getWorldLocation().dx(constants[0]).dy(constants[1]);
	}

	public static WorldArea getAnchorArea(TileObject tile) {
		// The area starts at the corner point (x-9,y+9) and is 3 tiles wide and 9 tiles tall.
		return new WorldArea(getCornerPoint(tile), constants[2], constants[4]);
	}

	public static WorldPoint getCornerPoint(TileObject tile) {
		return tile.getWorldLocation().dx(constants[0]).dy(constants[4]);
	}

	public static WorldPoint getWestPoint(TileObject tile) {
		return tile.getWorldLocation().dx(constants[7]);
	}

	public static WorldArea getCornerArea(TileObject tile) {
		// This gives a 3 by 2 area that starts at the anchor point.
		return new WorldArea(getAnchorPoint(tile), constants[2], constants[3]);
	}


	public static WorldPoint getAnchorNorthPoint(TileObject tile) {
		// This is one tile north of the anchor, at (x-9,y+19).
		return getAnchorPoint(tile).dy(constants[5]);
	}

	public static WorldPoint getUpperPoint(TileObject tile) {
		return tile.getWorldLocation().dy(constants[10]);
	}

	public static WorldPoint getPoint(TileObject tile) {
		return getAnchorPoint(tile);
	}

	public static WorldPoint getCornerSouthPoint(TileObject tile) {
		// This is one tile south of the corner point, at (x-9,y+8).
		return getCornerPoint(tile).dy(constants[6]);
	}

	public static WorldArea getWestArea(TileObject tile) {
		// This gives a 13 by 8 area that starts six tiles west of the object.
		return new WorldArea(getWestPoint(tile), constants[8], constants[9]);
	}

	static {
		initConstants();
	}



	
	// CONSTANT CALCULATION START
	private static int[] constants;
	
	private static void initConstants() {
		constants = new int[11];

		constants[0] = -9;
		constants[1] = 18;
		constants[2] = 3;
		constants[3] = 2;
		constants[4] = 9;
		constants[5] = 1;
		constants[6] = -1;
		constants[7] = -6;
		constants[8] = 13;
		constants[9] = 8;
		constants[10] = 4;
	}
	// CONSTANT CALCULATION END

}
