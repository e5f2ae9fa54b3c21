/*
 * Scores how far a location fix falls inside each POI's polygon, off the main thread, then passes
 * the scores and the fix time to a ResultListener. doInBackground checks points around the fix
 * against each polygon and counts hits. onPostExecute runs on the main thread and forwards the
 * map.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.poi.POI;

import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PoiScoreTask extends AsyncTask<Void, Void, Map<POI, Float>> {
    private ResultListener mResultCallback;
    private NoOpHolder manager;
    private Location location;
    /**
     * This raw list is iterated as List<POI>, so it must hold only POI objects.
     */
    private ArrayList pois;

    public PoiScoreTask(NoOpHolder manager, Location location, ArrayList pois, ResultListener resultCallback) {
        this.manager = manager;
        this.location = location;
        this.pois = pois;
        mResultCallback = resultCallback;
    }

    // Sixteen points on a circle of the accuracy radius plus the center (weighted 4) give a score out of 20.
    @Override
    protected final Map<POI, Float> doInBackground(Void... params) {
        int hits;
        Location location = this.location;
        List<POI> list = pois;
        Map<POI, Float> scores = new HashMap<>();
        // Accuracy in kilometres converted to degrees of latitude.
        double radius = location.getAccuracy() / 1000.0f * 0.0090437173295711d;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        for (POI poi : list) {
            hits = 0;
            for (int step = 0; step < 16; step++) {
                // The step 0.3927 rad is π/8, so the 16 steps go round the full circle at 22.5°
                // intervals.
                double angle = 0.39269908169872414d * step;
                double pointLatitude = radius * Math.cos(angle) + latitude;
                double pointLongitude = radius * Math.sin(angle) + longitude;
                if (poi.getPolygon().contains(new Point(pointLatitude, pointLongitude))) {
                    hits++;
                }
            }
            if (poi.getPolygon().contains(new Point(location.getLatitude(), location.getLongitude()))) {
                // The centre counts as 4, so the maximum is 16 + 4 = 20. For example, a centre
                // inside plus 8 circle points gives 12/20 = 0.6.
                hits += 4;
            }
            // POIs with no hit are left out of the map instead of being stored with 0.
            if (hits != 0) {
                scores.put(poi, Float.valueOf(hits / 20.0f));
            }
        }
        return scores;
    }

    @Override
    protected final void onPostExecute(Map<POI, Float> map) {
        super.onPostExecute(map);
        // The fix time goes along so the listener can tell which location the scores belong to.
        mResultCallback.onResult(map, location.getTime());
    }

    public interface ResultListener {
        void onResult(Map<POI, Float> scores, long time);
    }
}
