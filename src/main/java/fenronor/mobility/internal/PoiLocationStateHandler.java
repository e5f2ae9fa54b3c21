/*
 * Registers for POI and POI_ACTIVATED events and, for each event, maps the POI's type string to a
 * UserStateLocationType by comparing it, case-insensitively, with strings rebuilt from slices of
 * encodedChars. A matched type becomes a LocationStateModel, stamped with the current time, that
 * is passed to provider.onStateChanged. A null or unmatched type, or a value array without exactly
 * two entries, instead logs a warning through ServiceLogger. The static counters branchCounter and
 * branchSeed are changed by decode and by some branches, but none of the code here reads them to
 * choose a type or probability.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.EventSource;
import fenronor.pd.service.userstate.LocationStateModel;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles POI and POI_ACTIVATED events.
 * <p>Maps the POI type to a location state.</p>
 */
public final class PoiLocationStateHandler extends EventSourceDispatcher {

    /**
     * One shared buffer; each string that decode returns is the slice given by an offset and a
     * length.
     */
    private static char[] encodedChars = {};
    private static long decodeKey = -3753151552517704133L;
    // Rolling state updated by the string decoder and some branches
    private static int branchCounter = 0;
    private static int branchSeed = 1;

    /**
     * Registering both sources routes their events to onEvent.
     */
    public PoiLocationStateHandler(@NonNull final EventDispatcher provider, @NonNull final UserStateUpdater userState, @NonNull final MobilityCallback callback) {
        super(provider, userState, callback);
        List<EventSource> eventSource = new ArrayList<>();
        eventSource.add(EventSource.POI);
        eventSource.add(EventSource.POI_ACTIVATED);
        dispatchSources(eventSource);
    }

    /**
     * Char i is encodedChars[offset + i] XOR (i * decodeKey) XOR key, cut to 16 bits by the cast,
     * so the same slice decodes differently under another key or another start position.
     */
    private static String decode(char key, int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            branchCounter = (branchSeed + 85) % 128;
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    @Override
    public final void onEvent(EventSource eventSource, Object... values) {
        // Exactly two values are expected: a probability at index 0 and a POI at index 1.
        if (values != null && values.length == 2) {
            float probability = 0;
            final POI poi = (POI) values[1];
            final String poiType = poi.getType();

            // Both sides are lowercased before comparing, and the first matching branch wins.
            final UserStateLocationType type;
            if (poiType == null)
                type = UserStateLocationType.ALL;
            else if (poiType.toLowerCase().equals(decode('\uf402', 90, 6).intern().toLowerCase()))
                type = UserStateLocationType.SCHOOL;
            else if (poiType.toLowerCase().equals(decode('\u5313', 96, 13).intern().toLowerCase()))
                type = UserStateLocationType.MALL;
            else if (poiType.toLowerCase().equals(decode('\u57e5', 109, 8).intern().toLowerCase()))
                type = UserStateLocationType.DOG_PARK;
            else if (poiType.toLowerCase().equals(decode('\0', 117, 16).intern().toLowerCase())) {
                // This counter update has no effect on which type is assigned.
                branchSeed = (branchCounter + 69) % 128;
                type = UserStateLocationType.PLACE_OF_WORSHIP;
            } else if (poiType.toLowerCase().equals(decode('\0', 133, 14).intern().toLowerCase())) {
                branchSeed = (branchCounter + 111) % 128;
                type = UserStateLocationType.POLICE_STATION;
            } else if (poiType.toLowerCase().equals(decode('\0', 147, 11).intern().toLowerCase())) {
                branchCounter = (branchSeed + 97) % 128;
                type = UserStateLocationType.PARKING_LOT;
            } else if (poiType.toLowerCase().equals(decode('\0', 158, 16).intern().toLowerCase()))
                type = UserStateLocationType.FOOTBALL_STADIUM;
            else if (poiType.toLowerCase().equals(decode('\u6865', 174, 3).intern().toLowerCase()))
                type = UserStateLocationType.GYM;
            else if (poiType.toLowerCase().equals(decode('\0', 177, 7).intern().toLowerCase())) {
                branchSeed = (branchCounter + 61) % 128;
                type = UserStateLocationType.AIRPORT;
            } else if (poiType.toLowerCase().equals(decode('\ube42', 184, 6).intern().toLowerCase()))
                type = UserStateLocationType.SPORTS;
            else if (poiType.toLowerCase().equals(decode('\u32b9', 190, 15).intern().toLowerCase()))
                type = UserStateLocationType.RAILWAY_STATION;
            else if (poiType.toLowerCase().equals(decode('\u40dd', 205, 5).intern().toLowerCase()))
                type = UserStateLocationType.HOTEL;
            else if (poiType.toLowerCase().equals(decode('\0', 210, 10).intern().toLowerCase()))
                type = UserStateLocationType.UNIVERSITY;
            else if (poiType.toLowerCase().equals(decode('\0', 220, 8).intern().toLowerCase()))
                type = UserStateLocationType.HOSPITAL;
            else if (poiType.toLowerCase().equals(decode('\0', 228, 12).intern().toLowerCase()))
                type = UserStateLocationType.FUEL_STATION;
            else if (poiType.toLowerCase().equals(decode('\0', 240, 4).intern().toLowerCase()))
                type = UserStateLocationType.GOLF;
            else {
                // Any type not matched above is treated like a null type.
                type = UserStateLocationType.ALL;
            }

            // ALL acts as the no-match marker, so it is never reported as a state.
            if (type != UserStateLocationType.ALL) {
                // values[0] is unboxed as a float only for POI events; a POI_ACTIVATED event adds
                // 0, e.g. POI with 0.8 gives 0.8 while POI_ACTIVATED gives 0.0.
                probability += eventSource == EventSource.POI ? (float) values[0] : 0;
                probability += eventSource == EventSource.POI_ACTIVATED ? 0.0F : 0;
                LocationStateModel model = new LocationStateModel(System.currentTimeMillis(), probability, type);
                // The raw event values are forwarded together with the model.
                provider.onStateChanged(model, values);
            } else {
                branchCounter = (branchSeed + 73) % 128;
                // The warning text is the 43 characters starting at offset 47.
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.WARNING, decode('\0', 47, 43).intern());
            }
        } else
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.WARNING, decode('\0', 0, 47).intern());
    }

}
