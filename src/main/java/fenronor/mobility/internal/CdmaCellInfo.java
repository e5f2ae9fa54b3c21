package fenronor.mobility.internal;

import android.telephony.cdma.CdmaCellLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CdmaCellInfo implements JsonArraySource {
    private static int[] decodeTable = new int[0];
    private int baseStationId;
    private int networkId;
    private int systemId;

    public CdmaCellInfo(CdmaCellLocation location) {
        this.baseStationId = location.getBaseStationId();
        this.networkId = location.getNetworkId();
        this.systemId = location.getSystemId();
    }

    @Override // fenronor.mobility.internal.JsonArraySource
    public final JSONArray toJsonArray() {
        JSONArray cdmaInfo = new JSONArray();
        try {
            JSONObject baseStationIdInfo = new JSONObject();
            baseStationIdInfo.put(decodeString(new int[0], 3).intern(), decodeString(new int[0], 13).intern());
            baseStationIdInfo.put(decodeString(new int[0], 5).intern(), String.valueOf(this.baseStationId));
            cdmaInfo.put(baseStationIdInfo);
            JSONObject systemIdInfo = new JSONObject();
            systemIdInfo.put(decodeString(new int[0], 3).intern(), decodeString(new int[0], 9).intern());
            systemIdInfo.put(decodeString(new int[0], 5).intern(), String.valueOf(this.systemId));
            cdmaInfo.put(systemIdInfo);
            JSONObject networkIdInfo = new JSONObject();
            networkIdInfo.put(decodeString(new int[0], 3).intern(), decodeString(new int[0], 8).intern());
            networkIdInfo.put(decodeString(new int[0], 5).intern(), String.valueOf(this.networkId));
            cdmaInfo.put(networkIdInfo);
        } catch (JSONException e) {
        }
        return cdmaInfo;
    }

    static String decodeString(int[] encodedChars, int decodedLength) {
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
