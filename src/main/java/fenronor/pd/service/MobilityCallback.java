/*
 * Read-only view of the service's location, connectivity, place, Bluetooth and activity state;
 * MobilityService implements it in its inner ServiceCallback and hands that to the user-state
 * facade, POI tracker, job scheduler and config managers.
 */
package fenronor.pd.service;

import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.util.ServerAddresses;

import android.location.Location;

public interface MobilityCallback {
    float getAccuracy();

    Location getLocation();

    Point getLastPoint();

    long getTimestamp();

    String getProvider();

    Point getCurrentPoint();

    boolean isTracking();

    boolean isRunning();

    boolean isConnected();

    boolean isAllowed();

    boolean isLocationEnabled();

    float getSpeed();

    /**
     * The service's implementation returns one configured URL whatever address is passed.
     */
    String getUrl(ServerAddresses addresses);

    boolean isGpsEnabled();

    boolean isNetworkAvailable();

    boolean isWifiAvailable();

    boolean isActive();

    String getSessionId();

    boolean isReady();

    Point getHomeLocation();

    Point getOfficeLocation();

    Location getLastLocation();

    boolean isAtHome();

    boolean isNearHome();

    boolean isAtOffice();

    boolean isNearOffice();

    boolean isBluetoothConnected();

    boolean isBluetoothEnabled();

    boolean isCarConnected();

    float getDrivingScore();

    float getWalkingScore();

    /**
     * In the service's implementation, true when the update before the latest reported still with
     * confidence above 50.
     */
    boolean wasPreviouslyStill();
}
