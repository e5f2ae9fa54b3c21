package com.fenbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoTileUtilTest {
    @Test
    public void tileKeyDecodesToTheSouthWestCornerOfItsTile() {
        long key = GeoTileUtil.encodeTileKey(48.8566, 2.3522, 4);
        // 1 degree cell (48+90)*360 + (2+180) above 16 bits of interleaved sub-tile position
        assertEquals((138L * 360 + 182), key >>> 16);
        Cell cell = GeoTileUtil.decodeTileKey(key, 4);
        assertTrue(48.8566 - cell.getLat() >= 0 && 48.8566 - cell.getLat() < 1.0 / 256);
        assertTrue(2.3522 - cell.getLng() >= 0 && 2.3522 - cell.getLng() < 1.0 / 256);

        Cell sw = GeoTileUtil.decodeTileKey(GeoTileUtil.encodeTileKey(-33.87, -151.21, 2), 2);
        assertEquals(-33.875, sw.getLat(), 1e-9);
        assertEquals(-151.25, sw.getLng(), 1e-9);
    }

    @Test
    public void rescalingAKeyMatchesEncodingAtTheOtherZoom() {
        long fine = GeoTileUtil.encodeTileKey(-12.3456, 130.8456, 4);
        long coarse = GeoTileUtil.encodeTileKey(-12.3456, 130.8456, 2);
        assertEquals(coarse, GeoTileUtil.rescaleKey(fine, 4, 2));
        assertEquals(coarse << 8, GeoTileUtil.rescaleKey(coarse, 2, 4));
        assertEquals(fine, GeoTileUtil.rescaleKey(fine, 4, 4));
    }

    @Test
    public void parsesHexTileKeysWithTheirZoom() {
        Pair<Long, Integer> parsed = GeoTileUtil.parseTileKey("7f44a3");
        assertEquals(Long.valueOf(0x7f44a3L), parsed.first);
        assertEquals(Integer.valueOf(2), parsed.second);
        assertNull(GeoTileUtil.parseTileKey("7f4z"));
    }

    @Test
    public void distancesAndSpeedsOnTheSphere() {
        // one degree of the equator on a 6372.8 km sphere
        assertEquals(111226.3, GeoTileUtil.haversineDistance(0, 0, 0, 1), 0.1);
        assertEquals(0.0, GeoTileUtil.haversineDistance(10, 20, 10, 20), 0.0);
        Cell a = new Cell(51.5007, -0.1246);
        Cell b = new Cell(40.6892, -74.0445);
        assertEquals(5576416, GeoTileUtil.distance(a, b), 1);
        assertEquals(GeoTileUtil.distance(a, b) / 3600.0, GeoTileUtil.averageSpeed(a, b, 3600000L), 1e-9);
        assertNull(GeoTileUtil.averageSpeed(a, b, 0L));
    }

    @Test
    public void nearbyTileKeysAreTheEightSurroundingTiles() {
        // a zoom-2 tile (1/16 degree) in a cell's south-west corner: five neighbours lie in the next cells
        double step = 1.0 / 16;
        Set<Long> expected = new HashSet<Long>();
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++)
                if (dx != 0 || dy != 0)
                    expected.add(GeoTileUtil.encodeTileKey(10 + (dy + 0.5) * step, 20 + (dx + 0.5) * step, 2));
        List<Long> keys = GeoTileUtil.nearbyTileKeys(GeoTileUtil.encodeTileKey(10.03, 20.03, 2), 2, 8);
        assertEquals(8, keys.size());
        assertEquals(expected, new HashSet<Long>(keys));
    }

    @Test(timeout = 10000)
    public void noNeighboursAskedGivesNone() {
        // nearbyTileStrings asks for howMany - 1 neighbours
        assertTrue(GeoTileUtil.nearbyTileKeys(GeoTileUtil.encodeTileKey(10.03, 20.03, 2), 2, 0).isEmpty());
    }
}
