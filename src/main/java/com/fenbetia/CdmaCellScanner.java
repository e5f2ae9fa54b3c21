/*
 * Location provider that takes base-station coordinates from CDMA cell location updates and keeps
 * the most recent one as a CacheItem. The constructor needs a ContextProviderConfig, gets the
 * telephony service and refuses non-CDMA phones with ProviderException. startListening registers a
 * PhoneStateHandler, whose callbacks feed onCellLocationChanged; that method converts and checks
 * the coordinates and replaces lastLocation. getLocation hands out a copy, and stopListening
 * unregisters and clears the state. Every method that touches phoneListener or lastLocation
 * synchronizes on the scanner.
 */
package com.fenbetia;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * CDMA cell location scanner.
 *
 **/

public final class CdmaCellScanner extends LocationProviderBase {
    public static boolean verbose = false;
    private static final String[] strings;
    /**
     * Non-null exactly while registered; isListening reads this field.
     */
    private PhoneStateListener phoneListener;
    private final Context context;
    private final TelephonyManager telephony;
    private CacheItem lastLocation = null;
    final Logger log = Logger.getLogger(CdmaCellScanner.class);

    /**
     * Creates a new CdmaCellScanner.
     *
     * @param config the provider configuration
     */
    public CdmaCellScanner(final ProviderConfig config) throws ProviderException {
        super();

        final boolean verboseMode = CdmaCellScanner.verbose;
        // The cast requires a ContextProviderConfig; any other config type throws
        // ClassCastException.
        ContextProviderConfig workSource = ((ContextProviderConfig)config);

        this.context = workSource.getContext();

        // The service name comes from the string table; a null manager ends construction with
        // ProviderException.
        this.telephony = (TelephonyManager)context.getSystemService(strings[0]);

        if (telephony != null) {
            final int type = telephony.getPhoneType();

            // Only PHONE_TYPE_CDMA is accepted; any other phone type is logged and rethrown as
            // ProviderException with the type number.
            if (type == TelephonyManager.PHONE_TYPE_CDMA) {
                lastLocation = null;

                if (verboseMode) {
                    // Logger.verbosity is shared and static, and each scanner built in verbose
                    // mode raises it by one.
                    Logger.verbosity++;
                }
            } else {
                log.debug(strings[2] + type);

                throw new ProviderException(strings[2] + type);
            }
        } else {
            throw new ProviderException(strings[1]);
        }
    }

    /**
     * A callback that is invoked when the phone's cell location changes.
     *
     * @param cellLocation the new cell location
     */

    private final synchronized void onCellLocationChanged(CdmaCellLocation cellLocation) {
        final boolean verboseMode = CdmaCellScanner.verbose;

        // Updates that arrive while no listener is registered are only logged and leave
        // lastLocation unchanged.
        if (!isListening()) {
            log.debug(strings[7]);
        } else {
            if (cellLocation == null) {
                lastLocation = null;
                log.debug(strings[3]);
                return; /* <---- EARLY EXIT HERE */
            }

            // CdmaCellLocation reports Integer.MAX_VALUE for an unknown coordinate. Outside
            // verbose mode the update stops here after clearing lastLocation; in verbose mode
            // processing continues.
            if ((cellLocation.getBaseStationLatitude() == Integer.MAX_VALUE) || (cellLocation.getBaseStationLongitude() == Integer.MAX_VALUE)) {
                lastLocation = null;
                log.debug(strings[5]);
                if (!verboseMode) {
                    return; /* <---- EARLY EXIT HERE */
                }
            }

            // Raw values are quarter-seconds of arc: 14400 is 4 times 3600, so 1296000 becomes
            // 90.0 degrees.
            final double lat = cellLocation.getBaseStationLatitude() * (1. / 14400.);
            final double lng = cellLocation.getBaseStationLongitude() * (1. / 14400.);

            // Coordinates outside the valid range, or exactly zero, clear lastLocation; as above,
            // only verbose mode goes on to store them.
            if (lat < -90. || 90. < lat || lng < -180. || 180. < lng || lat == 0. || lng == 0.) {                // check for invalid locations
                lastLocation = null;
                log.warn(strings[6]);
                if (!verboseMode) {
                    return; /* <---- EARLY EXIT HERE */
                }
            }

            // A new item replaces the old one, stamped with both Clock.now and wall-clock time,
            // with a count of 1.
            lastLocation = new CacheItem();

            lastLocation.setClock(Clock.now());
            lastLocation.setTimestamp(System.currentTimeMillis());
            lastLocation.setLatitude(lat);
            lastLocation.setLongitude(lng);
            lastLocation.setCount(1);

            if (log.isDebugEnabled()) {
                log.debug(strings[4] + lastLocation);
            }
        }
    }

    /**
     * Start location scanning.
     */

    synchronized final void startListening() {
        // Registers at most once; later calls do nothing while a listener exists.
        if (phoneListener == null) {
            phoneListener = new PhoneStateHandler(this);

            // Both cell location and service state are requested, but PhoneStateHandler overrides
            // only onCellLocationChanged.
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE);

            // The scanner is registered with PhoneStateRegistry before initialize is called.
            PhoneStateRegistry.register(context, telephony);
            PhoneStateRegistry.initialize();
        }
    }

    @Override
    protected LocationProviderBase createProvider(ProviderConfig config, String configName) throws ProviderException {
        return new CdmaCellScanner(config);
    }

    @Override
    public void waitForLocation(long timeout) {
        if (!isListening()) {
            try{
                // Runs startListening on TaskExecutor and waits up to timeout milliseconds for
                // that task, not for a location fix; the result is discarded.
                TaskExecutor.submit(new ScanTask()).get(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it; timeouts and other
                // failures are only logged at debug level.
                Thread.currentThread().interrupt();
            } catch (Throwable e) {
                log.debugWithCause("", e);
            }
        }
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    synchronized public boolean isListening() {
        return phoneListener != null;
    }

    /**
     * Stop location scanning.
     */

    @Override
    synchronized public void stopListening() {
        if (phoneListener != null) {
            // PhoneStateRegistry is unregistered first, then the telephony listener is removed.
            PhoneStateRegistry.unregister(context, telephony);

            telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

            phoneListener = null;
            // Clearing the stored item makes getLocation return null until a new update arrives
            // after listening restarts.
            lastLocation = null;
        }
    }

    /**
     * @return a copy of the last location, or null if there is none
     */

    @Override
    public synchronized CacheItem getLocation() {
        // Returns lastLocation.copy() rather than the stored item.
        return lastLocation == null ? null : lastLocation.copy();
    }

    /**
     * Static nested class holding only the scanner reference, which it forwards updates to.
     */
    private static class PhoneStateHandler extends PhoneStateListener {
        private final CdmaCellScanner provider;

        public PhoneStateHandler(CdmaCellScanner provider) {
            this.provider = provider;
        }

        @Override
        public void onCellLocationChanged(CellLocation cellLocation) {
            // Any non-CDMA CellLocation fails this cast with ClassCastException; null passes the
            // cast and reaches the null branch.
            provider.onCellLocationChanged((CdmaCellLocation)cellLocation);
        }
    }

    /**
     * Returns null; its only effect is startListening, which locks the scanner.
     */
    private class ScanTask implements Callable {
        @Override
        public Object call() {
            startListening();
            return null;
        }
    }

    /**
     * Key used to decode the string table.
     */
    private static int keyAt(int index) {
        // The key cycles over five values by index modulo 5.
        switch (index % 5) {
            case 0:
                return 89;
            case 1:
                return 63;
            case 2:
                return 62;
            case 3:
                return 104;
            default:
                return 3;
        }
    }

    static {
        String temp = "";

        // Eight entries, each XORed character by character with keyAt of its position and then
        // interned.
        String[] table = new String[8];
        char[] tempc;

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[0] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[1] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[2] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[3] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[4] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[5] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[6] = new String(tempc).intern();

        temp = "";

        tempc = temp.toCharArray();
        for (int i = 0, l = tempc.length; i < l; i++)
            tempc[i] ^= keyAt(i);
        table[7] = new String(tempc).intern();

        strings = table;
    }
}
