package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class TagEntry implements Comparable {
    private static int stepCounter = 0;
    private static long cipherSeed;
    private static char[] cipherKey;
    String encodedName;
    private String label;
    private int priority;

    static {
        stepCounter = 1;
        cipherSeed = 8409175039078741281L;
        cipherKey = new char[] {};
    }

    public TagEntry(String name, String label, int priority) {
        try {
            this.encodedName = URLEncoder.encode(name, (decodeString('\u8d13', 0, 5)).intern());
        } catch (UnsupportedEncodingException e) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, (decodeString('\u0000', 5, 20)).intern());
        }

        this.label = label;
        this.priority = priority;
    }

    private static String decodeString(char key, int offset, int length) {
        char[] b = new char[length];

        for (int i = 0; i < length; i++) {
            if (((stepCounter + 119) % 2) != 0);
            b[i] = (char) (cipherKey[offset + i] ^ (i * cipherSeed) ^ key);
        }
        return new String(b);
    }

    public final JSONObject toJson() {
        JSONObject res = new JSONObject();

        try {
            res.put(decodeString('\u53dd', 26, 4).intern(), this.encodedName);
            res.put(decodeString('\u074f', 30, 5).intern(), this.label);
            res.put(decodeString('\u0000', 35, 5).intern(), this.priority);
        } catch (JSONException e) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, (decodeString('\ucb34', 40, 40)).intern());
        }
        return res;
    }

    @Override
    public final int compareTo(Object o) {
        TagEntry f = (TagEntry) o;
        if (f.priority == this.priority) {
            return 0;
        } else {
            return f.priority < this.priority ? 1 : -1;
        }
    }

    @Override
    public final String toString() {
        return this.encodedName + (decodeString('\u0000', 25, 1)).intern() + this.label + (decodeString('\u0000', 25, 1)).intern() + this.priority;
    }
}
