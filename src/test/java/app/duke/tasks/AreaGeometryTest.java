/*
 * Pins the fixed offsets that TileAreas and TileObjectAreas place around a tile object. It uses
 * one object at (100, 100, 0), so each expected value reads directly as an offset; for example,
 * the corner area spans x 91 to 93 and y 118 to 119.
 */
package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class AreaGeometryTest {
	private static final TileObject OBJECT = new TileObject(1, "Object", new WorldPoint(100, 100, 0));

	@Test
	void tileAreasLieNorthWestAndEastOfTheObject() {
		assertEquals(new WorldPoint(91, 118, 0), TileAreas.getPoint(OBJECT));
		assertEquals(new WorldPoint(91, 119, 0), TileAreas.getAnchorNorthPoint(OBJECT));
		assertEquals(new WorldPoint(91, 108, 0), TileAreas.getCornerSouthPoint(OBJECT));
		assertEquals(new WorldPoint(100, 104, 0), TileAreas.getUpperPoint(OBJECT));
		assertCorners(TileAreas.getCornerArea(OBJECT), 91, 118, 93, 119);
		assertCorners(TileAreas.getAnchorArea(OBJECT), 91, 109, 93, 117);
		assertCorners(TileAreas.getWestArea(OBJECT), 94, 100, 106, 107);
	}

	@Test
	void tileObjectAreasLieNorthEastOfTheObject() {
		assertCorners(TileObjectAreas.getArea(OBJECT), 107, 118, 109, 119);
		assertEquals(new WorldPoint(109, 119, 0), TileObjectAreas.getShiftedPoint(OBJECT));
	}

	/**
	 * Checks that both named corners are inside the area. It also checks that three tiles just
	 * outside are excluded: one past the west edge, one past the north edge, and one diagonally
	 * past the south-east corner. An area one tile too large on those sides therefore fails.
	 */
	private static void assertCorners(WorldArea area, int westX, int southY, int eastX, int northY) {
		assertTrue(area.contains(new WorldPoint(westX, southY, 0)));
		assertTrue(area.contains(new WorldPoint(eastX, northY, 0)));
		assertFalse(area.contains(new WorldPoint(westX - 1, southY, 0)));
		assertFalse(area.contains(new WorldPoint(eastX, northY + 1, 0)));
		assertFalse(area.contains(new WorldPoint(eastX + 1, southY - 1, 0)));
	}
}
