/*
 * Registers each fence with LocationManager as a proximity alert that never expires and mirrors it
 * in a static map keyed by id. The map is in memory only, so getFenceList knows only fences added
 * in this process.
 */
package fenronor.mobility.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;

/** Circular geofences on the framework's proximity alerts, one per alert id. */
public final class GeofenceUtils {

    private static final HashMap<Integer, double[]> fences = new HashMap<Integer, double[]>();

    public static void addGeofence(Context ctx, double latitude, double longitude, double radius, int id) {
        LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Expiration -1 keeps the alert until removed; the radius is narrowed to the float the API
        // takes.
        manager.addProximityAlert(latitude, longitude, (float) radius, -1, fenceIntent(ctx, id));
        fences.put(id, new double[] { latitude, longitude, radius });
    }

    public static void removeGeofence(Context ctx, int id) {
        LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        manager.removeProximityAlert(fenceIntent(ctx, id));
        fences.remove(id);
    }

    /** The fence registered under id (latitude, longitude, radius), or an empty list. */
    public static ArrayList getFenceList(Context ctx, int id) {
        ArrayList<double[]> list = new ArrayList<double[]>();
        if (fences.containsKey(id)) {
            list.add(fences.get(id));
        }
        return list;
    }

    private static PendingIntent fenceIntent(Context ctx, int id) {
        // The fence id is the request code, so ids get distinct PendingIntents under one action,
        // and removal rebuilds an equal one to match the registered alert.
        Intent intent = new Intent(GeofenceUtils.class.getName()).setPackage(ctx.getPackageName());
        return PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
