package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.poi.WorkMode;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The refresh manager is responsible for controlling the POI location queries and caching the responses.
 * It queries a work mode's POIs when the location moves further than that mode's threshold from the cached location,
 * and does not start a new query while the previous one for that mode is still running.
 * The minimum interval between queries doubles with the number of queries sent since the last response, up to a cap.
 */
public final class PoiRefreshManager {

    final HashMap<WorkMode, ModeState> modeStates = new HashMap<WorkMode, ModeState>(WorkMode.values().length);

    private PoiJsonParser poiParser;

    private Listener consumer;

    private String cacheName;

    private MobilityService service;

    private Location lastLocation = null;

    private static long keySeed = -6300360014650657781L;

    private static char[] keyChars = {};

    private final LocationQueryTask.LocationCallback listener = new LocationQueryTask.LocationCallback() {
        @Override
        public void deliver(String response, Location location, ModeState modeState) {
            if (response != null) {
                modeState.state.count = 0;
                List<POI> pois = poiParser.parsePois(response);

                // store the results in the mode's cache file and preferences
                PoiStorage store = modeState.store;
                store.location = location;
                if (pois != null) {
                    store.pois = pois;
                } else {
                    store.pois = Collections.emptyList();
                }
                logger.log(ServiceLoggingSettings.LogType.m, decodeString("", new int [] {  }, true).intern(), modeState.mode, decodeString("", new int [] {  }, false).intern(), store.pois.size());
                FileOutputStream fileOut = null;
                try {
                    fileOut = store.context.openFileOutput(store.key + PoiStorage.decodeString(new int[] {  }, 11).intern(), Context.MODE_PRIVATE);
                    ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
                    objectOut.writeObject(store.pois);
                    objectOut.close();
                    fileOut.close();
                    store.prefs.edit()
                            .putFloat(PoiStorage.decodeString(new int[] {  }, 3).intern(),
                            (float) store.location.getLatitude()).commit();
                    store.prefs.edit()
                            .putFloat(PoiStorage.decodeString(new int[] {  }, 4).intern(),
                            (float) store.location.getLongitude()).commit();
                } catch (Exception e) {
                    try {
                        if (fileOut != null) fileOut.close();
                    } catch (Exception ignored) {
                    }
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.m,
                            PoiStorage.decodeString(new int[] {  }, 37).intern(), store.key, e.getMessage());
                }

                Location deliveryLocation = location;
                if (lastLocation != null && lastLocation.getTime() > location.getTime()) {
                    deliveryLocation = lastLocation;
                }
                consumer.onLocation(deliveryLocation, modeState.mode);
                modeState.task = null;
            } else {
                logger.log(ServiceLoggingSettings.LogType.m, decodeString("", new int [] {  }, false).intern());
            }
        }

        private static char[] table = { };

        private static String decodeString(String input, int[] info, boolean rollLeft) {
            byte[] scrambled = input.getBytes(Charset.forName(""));
            int x = info[0];
            int length = info[1];
            int m = info[2];
            int roll = info[3];

            char scrambledChars[] = new char[length];
            System.arraycopy(table, x, scrambledChars, 0, length);

            if(scrambled != null) {
                char orig[] = new char[length];

                char lastChar = 0;
                for(int i=0; i<length; i++) {
                    if(scrambled[i] == 1) {
                        orig[i] = (char) ((scrambledChars[i] << 1) - lastChar);
                    }
                    else {
                        orig[i] = (char) ((scrambledChars[i] << 1) + 1 - lastChar);
                    }
                    lastChar = orig[i];
                }
                scrambledChars = orig;
            }

            if(roll > 0) {
                char tmp[] = new char[length];
                System.arraycopy(scrambledChars, 0, tmp, 0, length);
                System.arraycopy(tmp, 0, scrambledChars, length - roll, roll);
                System.arraycopy(tmp, roll, scrambledChars, 0, length - roll);
            }

            if(rollLeft) {
                char tmp[] = new char[length];
                for(int i=0; i<length; i++) {
                    tmp[i] = scrambledChars[length - i - 1];
                }
                scrambledChars = tmp;
            }

            if(m > 0) {
                for(int i=0; i<length; i++) {
                    scrambledChars[i] -= info[2];
                }
            }

            return new String(scrambledChars);
        }
    };

    private ServiceLogger logger = ServiceLogger.getInstance();

    public PoiRefreshManager(MobilityService service, String cacheName, PoiJsonParser poiParser, Listener consumer) {
        this.service = service;
        this.cacheName = cacheName;
        this.poiParser = poiParser;
        this.consumer = consumer;
    }

    public final void loadCaches() {
        for (WorkMode mode: WorkMode.values()) {
            ModeState modeState = ModeControllerFactory.createController(service, mode);
            modeStates.put(mode, modeState);

            // restore the mode's cached POIs and location, if a cache file exists
            PoiStorage store = modeState.store;
            File cacheFile = store.context.getFileStreamPath(store.getFileName());
            FileInputStream fileIn = null;
            try {
                if (cacheFile.exists()) {
                    fileIn = store.context.openFileInput(store.getFileName());
                    ObjectInputStream objectIn = new ObjectInputStream(fileIn);
                    store.pois = (List<POI>) objectIn.readObject();
                    store.location = new Location("");
                    store.location.setLatitude(store.prefs.getFloat(PoiStorage.decodeString(new int[] {  }, 3).intern(), 0.0F));
                    store.location.setLongitude(store.prefs.getFloat(PoiStorage.decodeString(new int[] {  }, 4).intern(), 0.0F));
                    objectIn.close();
                    fileIn.close();
                    store.loaded = true;
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.m, store.key,
                            PoiStorage.decodeString(new int[] {  }, 24).intern());
                } else {
                    store.loaded = true;
                }
            } catch (Exception e) {
                try {
                    if (fileIn != null) fileIn.close();
                } catch (Exception ignored) {
                }
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.m, store.key,
                        PoiStorage.decodeString(new int[] {  }, 43).intern(),
                        e.getMessage());
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                store.loaded = true;
            }
        }
    }

    /**
     * The request update calculates whether to initiate a new query for updating the POI cache of the given mode. While the back-off interval
     * since the last query has not elapsed, nothing is done. Otherwise, if the new location is further from the mode's cached location than the
     * mode's threshold (or nothing is cached), a new query is started unless the previous one is still running.
     *
     * @param location  the changed location
     * @param mode   the POI work mode to query
     * @return false if the location is still within the threshold of the cached location, true otherwise
     */
    public final boolean requestUpdate(Location location, WorkMode mode) {

        lastLocation=location;
        ModeState modeState = modeStates.get(mode);

        // while the waiting interval since the last request has not elapsed, the request is treated as handled
        if (modeState.state.count != 0 &&
            System.currentTimeMillis() - modeState.state.lastSeen < (long) (Math.pow(2.0, Math.min(modeState.state.count, 6)) * 15.0)) {
            return true;
        }

        PoiGroupState groupState = this.modeStates.get(mode).state;

        // check if the current position is still within the threshold of the cached location
        Location poiLocation = groupState.group.location;
        if (poiLocation == null || poiLocation.distanceTo(location) > groupState.threshold) {
            // we haven't found any responses from that mode's cache
            // or the current location is too far from the cached results

            // only start a new query if there's no pending one
            if (modeState.task == null || modeState.task.getStatus() == AsyncTask.Status.FINISHED) {
                // register the update
                groupState.lastSeen = System.currentTimeMillis();
                groupState.count++;

                char[] msgChars = new char[36];
                for (int i = 0; i < 36; i++) {
                    msgChars[i] = (char) (int) (keyChars[i] ^ i * keySeed);
                }
                logger.log(ServiceLoggingSettings.LogType.m, new String(msgChars).intern(), location, modeState.store.key);

                // start the asynch update task
                modeState.task = new LocationQueryTask(cacheName, location, modeState, listener);
                modeState.task.execute();
            }

            // accept...
            return true;
        }

        // reject the location update
        return false;
    }

    public final boolean allLoaded() {
        for (WorkMode mode: WorkMode.values()) {
            if (!modeStates.get(mode).store.loaded) {
                return false;
            }
        }
        return true;
    }

    public final void cancelAll() {
        for (WorkMode mode: WorkMode.values()) {
            LocationQueryTask locationQueryTask = modeStates.get(mode).task;
            if (locationQueryTask != null) {
                locationQueryTask.cancel(true);
            }
        }
    }

    /**
     * Listening for deliveries of location data objects.
     */
    public interface Listener {

        /**
         * Receives the location data object that is currently relevant.
         *
         * @param location The location data object that is currently relevant to the Listener.
         */
        public void onLocation(Location location, WorkMode mode);
    }
}
