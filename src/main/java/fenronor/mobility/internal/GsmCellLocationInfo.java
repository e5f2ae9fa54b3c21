/*
 * Copies a GSM cell's id, area code and scrambling code when built and writes them as a JSON array
 * of three objects, each with the same two keys: one holding a per-field label, one holding the
 * number as a string.
 */
package fenronor.mobility.internal;

import android.telephony.gsm.GsmCellLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GsmCellLocationInfo implements JsonArraySource {
    private int cellId;
    private int areaCode;
    private int scramblingCode;

    /**
     * The three ints are read once; later changes to the GsmCellLocation are not seen.
     */
    public GsmCellLocationInfo(GsmCellLocation location) {
        this.cellId = location.getCid();
        this.areaCode = location.getLac();
        this.scramblingCode = location.getPsc();
    }

    @Override
    public final JSONArray toJsonArray() {
        JSONArray gsmInfo = new JSONArray();
        // A JSONException stops filling, so the array may hold fewer than three objects; it is
        // returned either way.
        try {
            JSONObject cellIdInfo = new JSONObject();
            cellIdInfo.put(CdmaCellInfo.decodeString(new int[0], 3).intern(), CdmaCellInfo.decodeString(new int[0], 6).intern());
            // An unknown value, which GsmCellLocation reports as -1, is written as the string
            // "-1".
            cellIdInfo.put(CdmaCellInfo.decodeString(new int[0], 5).intern(), String.valueOf(this.cellId));
            gsmInfo.put(cellIdInfo);
            JSONObject areaCodeInfo = new JSONObject();
            areaCodeInfo.put(CdmaCellInfo.decodeString(new int[0], 3).intern(), CdmaCellInfo.decodeString(new int[0], 8).intern());
            areaCodeInfo.put(CdmaCellInfo.decodeString(new int[0], 5).intern(), String.valueOf(this.areaCode));
            gsmInfo.put(areaCodeInfo);
            JSONObject scramblingCodeInfo = new JSONObject();
            scramblingCodeInfo.put(CdmaCellInfo.decodeString(new int[0], 3).intern(), CdmaCellInfo.decodeString(new int[0], 14).intern());
            scramblingCodeInfo.put(CdmaCellInfo.decodeString(new int[0], 5).intern(), String.valueOf(this.scramblingCode));
            gsmInfo.put(scramblingCodeInfo);
        } catch (JSONException e) {
        }
        return gsmInfo;
    }
}
