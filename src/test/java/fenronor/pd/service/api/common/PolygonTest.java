/*
 * Checks Polygon.contains on an L-shaped ring. Points inside each arm pass, while the missing
 * corner inside the bounding box and points outside the bounding box do not.
 */
package fenronor.pd.service.api.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolygonTest {

    @Test
    public void containsFollowsTheOutlineOfAConcaveRing() {
        // an L: the square 0..2 x 0..2 without its north-east quarter
        Polygon ell = Polygon.Builder().addVerticesArray(Arrays.asList(new Point(0, 0), new Point(0, 2), new Point(1, 2),
                new Point(1, 1), new Point(2, 1), new Point(2, 0))).close().build();
        assertTrue(ell.contains(new Point(0.5, 0.5)));
        assertTrue(ell.contains(new Point(0.5, 1.5)));
        assertTrue(ell.contains(new Point(1.5, 0.5)));
        // This point is in the removed quarter, which lies inside the bounding box but outside the
        // ring.
        assertFalse(ell.contains(new Point(1.5, 1.5)));
        assertFalse(ell.contains(new Point(-0.5, 0.5)));
        assertFalse(ell.contains(new Point(0.5, 2.5)));
    }
}
