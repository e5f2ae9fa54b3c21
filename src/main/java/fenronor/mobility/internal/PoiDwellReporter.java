package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;

public final class PoiDwellReporter implements PoiManager.PoiListener {
    private DwellListener durationListener;
    private AttributeDatabase store;
    public PoiManager registry;
    private SystemTimeSource clock;
    private static int stateA = 0;
    private static int shift = 30;
    private static int stateB = 1;

    public interface DwellListener {
        void onDwell(POI poi, long duration);
    }

    // Shifts every char, rotates the result left by rotation, then reverses it.
    private static String decodeText(int rotation, int i, String enc) {
        char[] encstring = (char[]) enc.toCharArray();
        char[] prefix = new char[i];
        for (int index = 0; index < i; index++) {
            prefix[index] = (char) (encstring[index] + 126);
            prefix[index] -= shift;
        }
        if (rotation > 0) {
            stateB = (stateA + 91) % 128;
            if (stateB % 2 == 0) {
            }
            char[] copy = new char[i];
            System.arraycopy(prefix, 0, copy, 0, i);
            System.arraycopy(copy, 0, prefix, i - rotation, rotation);
            System.arraycopy(copy, rotation, prefix, 0, i - rotation);
        }
        stateA = (stateB + 69) % 128;
        char[] reversed = new char[i];
        for (int pos = 0; pos < i; pos++) {
            stateB = (stateA + 7) % 128;
            reversed[pos] = prefix[(i - pos) - 1];
        }
        return new String(reversed);
    }

    public PoiDwellReporter(SystemTimeSource clock, PoiManager poiProvider, AttributeDatabase store, DwellListener durationListener) {
        this.registry = poiProvider;
        this.registry.listeners.add(this);
        this.clock = clock;
        this.store = store;
        this.durationListener = durationListener;
    }

    @Override
    public final void onPoisUpdated(POI poi) {
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.POI, decodeText(30, 35, "").intern(), poi, Long.valueOf(this.clock.now()));
        if (store.prefs.getLong(AttributeDatabase.decode('\uf790', 410, 14).intern(), 0) != 0) {
            this.durationListener.onDwell(poi, this.clock.now() - store.prefs.getLong(AttributeDatabase.decode('\uf790', 410, 14).intern(), 0));
            this.store.setLastSync(0);
        }
    }

    @Override
    public final void onPoiSelected(POI poi, float confidence) {
        if (confidence >= 0.8f) {
            stateA = (stateB + 83) % 128;
            if (stateA % 2 != 0) {
            }
            long entryTime = store.prefs.getLong(AttributeDatabase.decode('\uf790', 410, 14).intern(), 0);
            if (entryTime == 0) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.POI, decodeText(20, 34, "").intern(), poi, Float.valueOf(confidence), Long.valueOf(this.clock.now()));
                this.store.setLastSync(this.clock.now());
            }
        }
    }
}
