package fenronor.mobility.internal;

import android.telephony.gsm.GsmCellLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GsmCellLocationInfo implements JsonArraySource {
    private static int[] decodeTable = new int[0];
    private int cellId;
    private int areaCode;
    private int scramblingCode;

    public GsmCellLocationInfo(GsmCellLocation location) {
        this.cellId = location.getCid();
        this.areaCode = location.getLac();
        this.scramblingCode = location.getPsc();
    }

    @Override
    public final JSONArray toJsonArray() {
        JSONArray gsmInfo = new JSONArray();
        try {
            JSONObject cellIdInfo = new JSONObject();
            cellIdInfo.put(decodeString(new int[0], 3).intern(), decodeString(new int[0], 6).intern());
            cellIdInfo.put(decodeString(new int[0], 5).intern(), String.valueOf(this.cellId));
            gsmInfo.put(cellIdInfo);
            JSONObject areaCodeInfo = new JSONObject();
            areaCodeInfo.put(decodeString(new int[0], 3).intern(), decodeString(new int[0], 8).intern());
            areaCodeInfo.put(decodeString(new int[0], 5).intern(), String.valueOf(this.areaCode));
            gsmInfo.put(areaCodeInfo);
            JSONObject scramblingCodeInfo = new JSONObject();
            scramblingCodeInfo.put(decodeString(new int[0], 3).intern(), decodeString(new int[0], 14).intern());
            scramblingCodeInfo.put(decodeString(new int[0], 5).intern(), String.valueOf(this.scramblingCode));
            gsmInfo.put(scramblingCodeInfo);
        } catch (JSONException e) {
        }
        return gsmInfo;
    }

    private static String decodeString(int[] encodedChars, int decodedLength) {
        char[] fragment = new char[4];
        char[] decodedChars = new char[(encodedChars.length << 1)];
        int[] encryptionKeyCopy = (int[]) decodeTable.clone();
        int i = 0;
        while (i < encodedChars.length) {
            fragment[0] = (char) (encodedChars[i] >>> 16);
            fragment[1] = (char) encodedChars[i];
            fragment[2] = (char) (encodedChars[i + 1] >>> 16);
            fragment[3] = (char) encodedChars[i + 1];
            KeyScrambler.encryptBlock(fragment, encryptionKeyCopy);
            decodedChars[i << 1] = fragment[0];
            decodedChars[(i << 1) + 1] = fragment[1];
            decodedChars[(i << 1) + 2] = fragment[2];
            decodedChars[(i << 1) + 3] = fragment[3];
            i += 2;
        }
        return new String(decodedChars, 0, decodedLength);
    }
}
