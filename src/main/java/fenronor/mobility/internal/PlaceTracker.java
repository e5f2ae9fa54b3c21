/*
 * Keeps two learned places, called primary and secondary, each as a set of network identifiers
 * plus a point, and drives a three-value place state held in the preference store. A scan handler
 * re-ranks places from hour-of-day network counts at most about hourly, then moves the state by
 * checking which stored identifiers are visible. A location handler is checked only in the default
 * state and enters a place when the device is within 50 metres of its stored point. Entries and
 * exits are reported through the dispatcher. The store, clock and route database are shared with
 * the merger that does the counting and ranking.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.reversegeocoding.GeoAddress;
import fenronor.pd.service.userstate.EventSource;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Tracks two frequently visited places from scanned networks and location updates, and reports entering and
 * leaving them.
 */
public final class PlaceTracker {

    /**
     * Built over the same route database, preference store and clock as this tracker, so counts,
     * prune times and rankings it reads and writes are the ones used here.
     */
    private PlaceMerger processor;

    private UserStateFacade dispatcher;
    /**
     * Public and shared with the merger; every place point, identifier set, flag, state string and
     * timestamp used by this class lives here.
     */
    public PlacePreferences store;
    private PoiTracker monitor;
    /**
     * Source of "now" for the hourly gating; the merger is handed the same instance.
     */
    public SystemTimeSource clock;
    private RouteDatabase routes;
    private TrackingHook hook;

    /**
     * Placeholder hook whose isActive returns false, so while it is installed the route history is
     * never logged and onTrigger has no effect.
     */
    private TrackingHook noopHook = new TrackingHook() {
        @Override
        public void onTrigger() {
            // Do nothing.
        }

        @Override
        public boolean isActive() {
            return false;
        }
    };

    /**
     * Callback pair: onTrigger is fired by onLocationUpdate when a refresh window opens, and
     * isActive decides whether a scan-driven re-rank also logs the serialized route history.
     */
    public interface TrackingHook {
        public void onTrigger();

        public boolean isActive();
    }

    public PlaceTracker(MobilityService service, UserStateFacade dispatcher,
            TrackingHook onUpdate, PoiTracker poiMonitor) {
        // The no-op hook is installed first and then replaced by the caller's hook at the end of
        // the constructor.
        this.hook = noopHook;
        this.dispatcher = dispatcher;
        this.routes = RouteDatabase.getInstance(service);
        this.store = PlacePreferences.getInstance(service);
        this.clock = new SystemTimeSource();
        // The merger must be created after routes, store and clock are assigned, because it
        // captures those references.
        this.processor = new PlaceMerger(routes, this.store, clock);
        this.monitor = poiMonitor;
        this.hook = onUpdate;
    }

    /** Retrieve the stored address of the home. */
    public GeoAddress getHomeAddress() {
        return this.store.getPrimaryAddress();
    }

    /** Retrieve the stored address of the work. */
    public GeoAddress getWorkAddress() {
        return this.store.getSecondaryAddress();
    }

    /** Retrieve a string representation of the work location. */
    public String getWorkLabel() {
        return this.store.getSecondaryWifiIds().toString();
    }

    /** Triggers the hook when an update arrives within 15 minutes after the first hour since the last place update. */
    public void onLocationUpdate(Location location) {
        // Milliseconds past the one-hour mark since the timestamp that onPlacesScanned writes when
        // it re-ranks; an absent timestamp reads as 0, which makes the value very large.
        long delay = clock.now() - store.prefs.getLong(PlacePreferences.decodeString('\0', 112, 14).intern(), 0L) - 1000 * 60 * 60;
        // Less than (or exactly) one hour since the last re-rank: nothing to do yet.
        if (delay <= 0)
            return;
        int next = counter + 101;
        counterRemainder = next % 128;
        // The hook fires only while elapsed time is strictly between 60 and 75 minutes; for
        // example 70 minutes gives a delay of 10 minutes and passes, while 80 minutes gives 20 and
        // returns here.
        if (delay >= 1000 * 60 * 15)
            return;
        // Requests a refresh before the hook runs, then logs the position, its accuracy and the
        // fix's age in milliseconds.
        store.setRefreshRequested(true);
        String message = decodeString('\u2840', 0, 49).intern();
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, message, location.getLatitude(),
                location.getLongitude(), location.getAccuracy(), System.currentTimeMillis() - location.getTime());
        hook.onTrigger();
    }

    private static int counter = 1;

    private static int counterRemainder = 0;

    /** Sets the store's lock flag. */
    public void setPending(boolean pending) {
        // Writes the store's locked field directly; nothing in this class reads it.
        this.store.locked = pending;
    }

    /** Retrieve the current state. */
    public String getState() {
        return this.store.getPlaceState();
    }

    /** Retrieve a string representation of the home location. */
    public String getHomeLabel() {
        return this.store.getPrimaryWifiIds().toString();
    }

    /** Process a new location update. */
    public void onLocation(Location current) {
        // Only handled while in the default state.
        if (this.store.getPlaceState().equals(decodeString('\u96a3', 49, 20).intern())) {
            // One scratch Location is reused for both stored points, overwriting only its latitude
            // and longitude.
            Location place = new Location("");
            Point last = this.store.getPrimaryPoint();
            place.setLatitude(last.getLat());
            place.setLongitude(last.getLon());
            // Location.distanceTo measures in metres, so the primary place counts as reached
            // within 50 metres of its stored point.
            boolean outside = !(current.distanceTo(place) <= 50);
            if (outside) {
                // Outside the primary radius, an exit is dispatched only if a stored boolean
                // preference is set, so a leave event is not repeated on every fix.
                if (this.store.prefs.getBoolean(PlacePreferences.decodeString('\u78b6', 14, 26).intern(), false)) {
                    this.store.setPrimaryEnteredByLocation(false);
                    this.dispatcher.dispatchEvent(EventSource.PRIMARY_PLACE_LOCATION, 0f);
                }
                // The secondary point is checked only when the primary one did not match, so the
                // primary place wins when both are in range.
                Point firstLast = this.store.getSecondaryPoint();
                place.setLatitude(firstLast.getLat());
                place.setLongitude(firstLast.getLon());
                boolean first = current.distanceTo(place) <= 50;
                if (first) {
                    int next = counter + 79;
                    counterRemainder = next % 128;
                    this.dispatcher.dispatchEvent(EventSource.SECONDARY_PLACE_LOCATION, 1f);
                    this.store.setSecondaryEnteredByLocation(true);
                    this.notifyEntered();
                } else {
                    // Same guard as for the primary place: the secondary exit event is sent only
                    // when its stored flag is set.
                    if (this.store.prefs.getBoolean(PlacePreferences.decodeString('\u98e1', 40, 28).intern(), false)) {
                        int next = counterRemainder + 25;
                        counter = next % 128;
                        this.store.setSecondaryEnteredByLocation(false);
                        this.dispatcher.dispatchEvent(EventSource.SECONDARY_PLACE_LOCATION, 0f);
                    }
                }
            } else {
                // within 50 meters of the stored point
                this.dispatcher.dispatchEvent(EventSource.PRIMARY_PLACE_LOCATION, 1f);
                // Setting the non-default state here stops further location checks until a scan
                // returns the state to default.
                this.store.setPrimaryEnteredByLocation(true);
                this.notifyExited();
            }
        }
    }

    /**
     * Logging only, and only when the place log bit is set in the service flags; counts is read as
     * place name to a map of hour of day to count.
     */
    private static void debugPrintCounts(HashMap counts) {
        if ((MobilityService.logFlags & MobilityService.placeLogFlag) > 0) {
            for (Object key : counts.keySet()) {
                int next = PlaceMerger.counterRemainder + 37;
                PlaceMerger.counter = next % 128;
                String place = (String) key;
                Map placeCounts = (Map) counts.get(place);
                for (Object time : placeCounts.keySet()) {
                    int hour = (Integer) time;
                    Log.i(PlaceMerger.decode("").intern(),
                            PlaceMerger.decode("").intern() + place + PlaceMerger.decode("").intern() + hour
                                    + PlaceMerger.decode("").intern() + placeCounts.get(Integer.valueOf(hour)));
                }
            }
        }
    }

    /**
     * Process the received set of currently visible networks and the last known device Location in order to update
     * the tracked places and the current state.
     * 
     * @param current
     *            The currently known location.
     * @param wifis
     *            The set of currently visible WiFi networks.
     */
    public void onPlacesScanned(Location current, ArrayList<String> wifis) {
        // Logs the raw network list and the current state before anything below changes them.
        String message = decodeString('\0', 69, 30).intern();
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, message, wifis.toString());

        // log current state to check states order
        String format = decodeString('\ua59d', 99, 19).intern();
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, format, this.store.getPlaceState());

        long now = this.clock.now();
        long lastChange = now - store.prefs.getLong(PlacePreferences.decodeString('\0', 112, 14).intern(), 0L);
        // A re-rank within the last hour is still fresh, so the learning step is skipped and only
        // the state checks below run.
        boolean isActive = lastChange < 1000 * 60 * 60;
        if (!isActive) {
            boolean stateChanged = this.store.prefs.getBoolean(PlacePreferences.decodeString('\u61c9', 126, 33).intern(), false);
            // 1000 * 60 * 5 * 15 is 4,500,000 ms, or 75 minutes; between 60 and 75 minutes a
            // re-rank happens only if the stored boolean read above is set.
            boolean refreshDue = now - store.prefs.getLong(PlacePreferences.decodeString('\0', 112, 14).intern(), 0L) > 1000 * 60 * 5 * 15;
            if (stateChanged || refreshDue) {
                this.store.setRefreshRequested(false);

                // remember state update
                store.prefs.edit().putLong(PlacePreferences.decodeString('\0', 112, 14).intern(), now).commit();

                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                long mergeTime = processor.clock.now();
                // With no stored prune time the default is mergeTime itself, giving a difference
                // of 0, so a first run never prunes.
                long lastPrune = processor.store.prefs.getLong(PlacePreferences.decodeString('\ua150', 196, 18).intern(), mergeTime);
                if ((MobilityService.logFlags & MobilityService.placeLogFlag) > 0) {
                    Log.i(PlaceMerger.decode("").intern(), PlaceMerger.decode("").intern() + currentHour);
                }

                for (int index = 0; index < wifis.size(); index++) {
                    int next = PlaceMerger.counter + 35;
                    PlaceMerger.counterRemainder = next % 128;
                    // Each identifier is rewritten in place in the caller's list, so the
                    // visibility checks further down match against the rewritten strings; each one
                    // then gets one count for the current hour of day.
                    String wifi = wifis.get(index).replaceAll(PlaceMerger.decode("").intern(),
                            PlaceMerger.decode("").intern());
                    wifis.set(index, wifi);
                    processor.associations.incrementCount(wifi, currentHour);
                }

                ArrayList clusters = processor.associations.getEntries();
                // Updates the cluster entries with this scan's networks and location before the
                // counts are read back and ranked.
                PlaceMerger.updatePlaceCluster(processor.associations, clusters, wifis, current);

                HashMap rankings = processor.associations.getCounts();

                debugPrintCounts(rankings);

                // Rankings are taken from the counts before any prune, so this run's choice is
                // based on the unpruned data.
                List<TrackRecord> ranking = PlaceMerger.selectTopPlaces(rankings, clusters);
                // prune the counts once a week
                if (mergeTime - lastPrune > 1000 * 60 * 60 * 24 * 7) {
                    // Pruning resets its own clock: the prune time is set to mergeTime, so the
                    // next prune is due more than seven days after this one.
                    int next = PlaceMerger.counterRemainder + 61;
                    PlaceMerger.counter = next % 128;
                    processor.associations.pruneCounts(rankings);
                    processor.store.setLastPruneTime(mergeTime);
                }
                // History logging runs only when the caller's hook reports active; an empty
                // serialization is replaced by a fixed text so the log entry is still written.
                if (hook.isActive()) {
                    String serialized = routes.serialize();
                    if (TextUtils.isEmpty(serialized)) {
                        int next = counter + 59;
                        counterRemainder = next % 128;
                        serialized = decodeString('\ufcec', 118, 11).intern();
                    }
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.HISTORY,
                            decodeString('\0', 129, 28).intern(), serialized);
                }

                // The ranking must hold at least two slots; slot 0 becomes the primary place and
                // slot 1 the secondary, and either may be null.
                TrackRecord work = ranking.get(0);

                if (work != null) {
                    // The entries are copied into a new set, so later changes to the ranking
                    // record do not reach the store.
                    this.store.setPrimaryWifiIds(new HashSet<>(work.entries));
                    Point _workPoint = new Point(work.latitude, work.longitude);
                    Location trueWork = new Location("");
                    trueWork.setLongitude(work.longitude);
                    trueWork.setLatitude(work.latitude);

                    Object[] arguments = new Object[] { trueWork, decodeString('\0', 157, 4).intern() };

                    this.store.setPrimaryPoint(_workPoint);
                    String string = decodeString('\ucd0a', 161, 12).intern();
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, string, _workPoint,
                            this.store.getPrimaryWifiIds().toString());
                } else {
                    // With no candidate the primary place is cleared to an empty identifier set
                    // and a default Point.
                    this.store.setPrimaryWifiIds(new HashSet<String>());
                    this.store.setPrimaryPoint(new Point());
                    Object[] arguments = new Object[] { null, decodeString('\0', 157, 4).intern() };
                    String message1 = decodeString('\0', 173, 5).intern();
                    String string = decodeString('\ucd0a', 161, 12).intern();
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, string, message1);
                }

                // Mirrors the primary update for slot 1, storing into the secondary identifiers
                // and point, or clearing them when the slot is null.
                TrackRecord home = ranking.get(1);

                if (home != null) {
                    this.store.setSecondaryWifiIds(new HashSet<>(home.entries));
                    Point _homePoint = new Point(home.latitude, home.longitude);
                    Location firstPoint = new Location("");
                    firstPoint.setLongitude(home.longitude);
                    firstPoint.setLatitude(home.latitude);
                    Object[] arguments = new Object[] { firstPoint, decodeString('\u928c', 178, 6).intern() };
                    this.store.setSecondaryPoint(_homePoint);
                    String string = decodeString('\u5629', 184, 14).intern();
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, string, _homePoint,
                            this.store.getSecondaryWifiIds().toString());
                } else {
                    this.store.setSecondaryWifiIds(new HashSet<String>());
                    this.store.setSecondaryPoint(new Point());
                    Object[] arguments = new Object[] { null, decodeString('\u928c', 178, 6).intern() };
                    String message1 = decodeString('\0', 173, 5).intern();
                    String string = decodeString('\u5629', 184, 14).intern();
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.PLACES, string, message1);
                }

            }
        }

        // State transitions by visible networks: in the primary state, the secondary state or the
        // default state, the matching branch runs; these comparisons ignore case, unlike the exact
        // match in onLocation.
        if (!this.store.getPlaceState().equalsIgnoreCase(decodeString('\0', 157, 4).intern())) {
            if (!this.store.getPlaceState().equalsIgnoreCase(decodeString('\u928c', 178, 6).intern())) {
                if (this.store.getPlaceState().equalsIgnoreCase(decodeString('\u96a3', 49, 20).intern())) {
                    // default state: check whether either place's networks are visible
                    Collection<String> visiblePrimary = new HashSet<>(this.store.getPrimaryWifiIds());
                    // Intersection of the stored primary identifiers with the scan; any overlap
                    // means the primary place is visible.
                    visiblePrimary.retainAll(wifis);
                    // Primary visibility takes precedence; the secondary set is tested only when
                    // no primary identifier is visible.
                    if (visiblePrimary.isEmpty()) {
                        Collection<String> visibleSecondary = new HashSet<>(this.store.getSecondaryWifiIds());
                        visibleSecondary.retainAll(wifis);
                        if (!visibleSecondary.isEmpty()) {
                            int next = counter + 33;
                            counterRemainder = next % 128;
                            this.dispatcher.dispatchEvent(EventSource.SECONDARY_PLACE_WIFI, 1f);
                            this.store.setSecondaryEnteredByWifi(true);
                            this.notifyEntered();
                        }
                    } else {
                        int next = counter + 77;
                        counterRemainder = next % 128;
                        this.dispatcher.dispatchEvent(EventSource.PRIMARY_PLACE_WIFI, 1f);
                        this.store.setPrimaryEnteredByWifi(true);
                        this.notifyExited();
                    }
                }
            } else {
                // In the secondary state, the place is left as soon as none of its identifiers
                // appears in a scan, returning to default.
                Collection<String> visibleSecondary = new HashSet<>(this.store.getSecondaryWifiIds());
                visibleSecondary.retainAll(wifis);
                if (visibleSecondary.isEmpty()) {
                    int next = counterRemainder + 71;
                    counter = next % 128;
                    this.dispatcher.dispatchEvent(EventSource.SECONDARY_PLACE_WIFI, 0f);
                    this.store.setSecondaryEnteredByWifi(false);
                    this.store.setPlaceState(decodeString('\u96a3', 49, 20).intern());
                }
            }
        } else {
            // In the primary state, the same rule applies: no visible primary identifier clears
            // the flag, restores the default state and dispatches a 0 event.
            Collection<String> visiblePrimary = new HashSet<>(this.store.getPrimaryWifiIds());
            visiblePrimary.retainAll(wifis);
            if (visiblePrimary.isEmpty()) {
                this.store.setPrimaryEnteredByWifi(false);
                this.store.setPlaceState(decodeString('\u96a3', 49, 20).intern());
                this.dispatcher.dispatchEvent(EventSource.PRIMARY_PLACE_WIFI, 0f);
            }
        }

    }

    /**
     * Sets the state value that onPlacesScanned treats as being at the secondary place.
     */
    private void notifyEntered() {
        this.store.setPlaceState(decodeString('\u928c', 178, 6).intern());
    }

    /**
     * Sets the state value that onPlacesScanned treats as being at the primary place.
     */
    private void notifyExited() {
        this.store.setPlaceState(decodeString('\0', 157, 4).intern());
    }

    private static char[] keyChars = {};
    private static long xorKey = -1333459237801681680L;

    /**
     * Builds a string of the given length from the keyChars table, starting at offset; callers
     * intern the result so equal state strings share one instance.
     */
    static String decodeString(char key, int offset, int length) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each character is the table entry XORed with index times xorKey and with key; the
            // cast to char keeps only the low 16 bits of the long product.
            chars[index] = (char) (keyChars[offset + index] ^ (index * xorKey) ^ key);
        }
        return new String(chars);
    }

}
