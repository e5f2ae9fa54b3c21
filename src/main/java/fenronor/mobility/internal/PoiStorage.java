/*
 * Holds one key's cached POI list and location, with the Android context and a private
 * SharedPreferences file named like its cache file; decodeString turns packed int arrays into
 * strings.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.poi.POI;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiStorage {

    final String key;
    List<POI> pois = Collections.emptyList();
    transient boolean loaded = false;
    Location location = null;
    transient Context context;
    SharedPreferences prefs;
    private static int keyInts[] = {};

    public PoiStorage(MobilityService service, String key) {
        this.context = service;
        this.key = key;
        // The preferences file takes the name from getFileName, so key must be assigned before
        // this line.
        this.prefs = this.context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        this.pois = new ArrayList<POI>();
    }

    final String getFileName() {
        final String tag = decodeString(new int [] {  }, 11).intern();
        return key + tag;
    }

    static String decodeString(int[] input, int length) {
        char[] codes = new char[4];
        char[] scrambled = new char[input.length << 1];
        // The clone gives encryptBlock a copy, so this call leaves the static keyInts unchanged.
        int[] key = keyInts.clone();

        int i=0;
        // Each step reads two ints and writes four chars, so step i fills scrambled[2i] to
        // scrambled[2i+3]; for example, i=2 fills indices 4 to 7.
        for( ; i < input.length; i += 2) {
            codes[0] = (char) (input[i] >>> 16);
            codes[1] = (char) input[i];
            codes[2] = (char) (input[i+1] >>> 16);
            codes[3] = (char) input[i+1];
            KeyScrambler.encryptBlock(codes, key);
            scrambled[i << 1] = codes[0];
            scrambled[(i << 1) + 1] = codes[1];
            scrambled[(i << 1) + 2] = codes[2];
            scrambled[(i << 1) + 3] = codes[3];
        }
        return new String(scrambled, 0, length);
    }
}
