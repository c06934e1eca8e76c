/*
 * Derives fixed world points and areas from a tile object's world location by adding constant tile
 * offsets. Several helpers build on getOriginPoint or getBasePoint, so changing one of those
 * offsets moves every point derived from it.
 */
package app.duke.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class TileObjectAreas {

	private static int[] offsets;

	static {
		initOffsets();
	}

	private static void initOffsets() {
		offsets = new int[11];
		offsets[0] = 0xAF ^ 0xA8;
		offsets[1] = 31 + 97 - 117 + 142 ^ 90 + 103 - 163 + 109;
		offsets[2] = "   ".length();
		offsets[3] = "  ".length();
		offsets[4] = 0x7A ^ 0x73;
		offsets[5] = " ".length();
		offsets[6] = -" ".length();
		offsets[7] = -(0x11 ^ 0x17);
		offsets[8] = 0x80 ^ 0xC5 ^ (0x52 ^ 0x1A);
		offsets[9] = 0xB9 ^ 0x8D ^ (0x60 ^ 0x5C);
		offsets[10] = 0x7F ^ 0x10 ^ (0x30 ^ 0x5B);
	}

	/**
	 * Starts 6 tiles west of the object, at getLeftPoint, and spans 13 tiles east by 8 north.
	 */
	public static WorldArea getWideArea(TileObject tileObject) {
		return new WorldArea(getLeftPoint(tileObject), offsets[8], offsets[9]);
	}

	public static WorldArea getArea(TileObject tileObject) {
		// A 3-by-2 area at the origin point; for an object at (100, 200) it covers x 107–109 and y
		// 218–219.
		return new WorldArea(getOriginPoint(tileObject), offsets[2], offsets[3]);
	}

	public static WorldArea getBaseArea(TileObject tileObject) {
		// 3 wide and 9 high from the base point, so it ends at y+17, one row below the origin
		// point's row at y+18.
		return new WorldArea(getBasePoint(tileObject), offsets[2], offsets[4]);
	}

	public static WorldPoint getBasePoint(TileObject tileObject) {
		return tileObject.getWorldLocation().dx(offsets[0]).dy(offsets[4]);
	}

	public static WorldPoint getOriginPoint(TileObject tileObject) {
		// 7 east and 18 north of the object, so (100, 200) gives (107, 218).
		return tileObject.getWorldLocation().dx(offsets[0]).dy(offsets[1]);
	}

	public static WorldPoint getLeftPoint(TileObject tileObject) {
		return tileObject.getWorldLocation().dx(offsets[7]);
	}

	public static WorldPoint getNorthPoint(TileObject tileObject) {
		return tileObject.getWorldLocation().dy(offsets[10]);
	}

	public static WorldPoint getEastPoint(TileObject tileObject) {
		return getOriginPoint(tileObject).dx(offsets[3]);
	}

	public static WorldPoint getShiftedPoint(TileObject tileObject) {
		// 2 east and 1 north of the origin, which is (109, 219) in the example and the north-east
		// tile of getArea.
		return getOriginPoint(tileObject).dx(offsets[3]).dy(offsets[5]);
	}

	public static WorldPoint getSouthPoint(TileObject tileObject) {
		// 2 east and 1 south of the base point, one row below the east column of getBaseArea.
		return getBasePoint(tileObject).dx(offsets[3]).dy(offsets[6]);
	}
}
