/*
 * Tests the score task and the movement gate in the POI pipeline. The helpers build timed GPS
 * fixes and axis-aligned rectangular POIs whose point is the rectangle's centre. The score task is
 * run synchronously by calling doInBackground and then onPostExecute, and its listener result is
 * captured in an array.
 */
package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.common.Polygon;
import fenronor.pd.service.api.poi.POI;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The POI manager's movement gate and the score task it starts. */
@RunWith(RobolectricTestRunner.class)
public class PoiScoringTest {

    private static Location at(double lat, double lon, long time) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        return location;
    }

    private static POI poi(long id, double south, double west, double north, double east) {
        // The vertices go south-west, north-west, north-east, south-east, and close() closes the
        // ring.
        Polygon box = Polygon.Builder().addVerticesArray(Arrays.asList(new Point(south, west), new Point(north, west),
                new Point(north, east), new Point(south, east))).close().build();
        return new POI(id, "p" + id, "type", "", "tag", "value", box, new Point((south + north) / 2, (west + east) / 2), false, 0);
    }

    @Test
    public void scoresEachPoiByTheShareOfTheAccuracyCircleItCovers() {
        Location fix = at(10, 20, 777L);
        fix.setAccuracy(1000f);
        // The fix sits at (10, 20) with a 1000 m accuracy circle. Summing the weights in the
        // comments, 16 circle points plus 4 for the centre make 20: all covers everything (20/20 =
        // 1.0), north covers 7/20 = 0.35 and centre covers 4/20 = 0.2.
        double r = 0.0090437173295711; // 1 km in degrees
        POI all = poi(1, 9, 19, 11, 21);
        POI north = poi(2, 10 + 0.2 * r, 19, 11, 21); // 7 of the 16 circle points, not the centre
        POI centre = poi(3, 10 - 0.1 * r, 20 - 0.1 * r, 10 + 0.1 * r, 20 + 0.1 * r); // the centre only, worth 4
        POI away = poi(4, 30, 30, 31, 31);
        // Holds the listener's map and time, so the callback can be checked after onPostExecute.
        final Object[] result = new Object[2];
        PoiScoreTask task = new PoiScoreTask(new NoOpHolder(), fix, new ArrayList<>(Arrays.asList(all, north, centre, away)),
                new PoiScoreTask.ResultListener() {
                    @Override
                    public void onResult(Map<POI, Float> scores, long time) {
                        result[0] = scores;
                        result[1] = time;
                    }
                });

        Map<POI, Float> scores = task.doInBackground();
        assertEquals(1.0f, scores.get(all), 1e-6f);
        assertEquals(0.35f, scores.get(north), 1e-6f);
        assertEquals(0.2f, scores.get(centre), 1e-6f);
        // A POI that covers nothing is left out of the map rather than scored 0.
        assertFalse(scores.containsKey(away));
        assertEquals(3, scores.size());

        task.onPostExecute(scores);
        assertSame(scores, result[0]);
        // The listener receives the same map and the fix's time, 777.
        assertEquals(777L, result[1]);
    }

    @Test
    public void movementFilterPassesTheFirstFixThenOnlyMovesOverThreeMetresOrTenSeconds() {
        MovementFilter filter = new MovementFilter();
        // One metre of latitude in degrees. Tracing the calls: the first fix always passes; 2 m
        // and 6 s later fails. Then 4 m at 13 s passes because it moved 4 m from the 12 s sample.
        // The 23001 sample passes because it is 10.001 s after the previous one, and 33001 fails
        // at exactly 10 s.
        double metre = 1 / 111195.0; // of latitude
        assertTrue(filter.isSignificantMove(at(10, 20, 0)));
        assertFalse(filter.isSignificantMove(at(10 + 2 * metre, 20, 6000)));
        // compared with the previous sample (2 m, 6 s back), not with the last significant one
        assertFalse(filter.isSignificantMove(at(10 + 4 * metre, 20, 12000)));
        assertTrue(filter.isSignificantMove(at(10 + 8 * metre, 20, 13000)));
        assertTrue(filter.isSignificantMove(at(10 + 8 * metre, 20, 23001)));
        assertFalse(filter.isSignificantMove(at(10 + 8 * metre, 20, 33001)));
    }
}
