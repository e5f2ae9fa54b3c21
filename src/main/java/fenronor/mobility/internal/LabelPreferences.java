package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.accelerometerlabeling.Label;

import android.content.SharedPreferences;

// Answers isEnabled(...) from per-label flags stored in the service's SharedPreferences.
public final class LabelPreferences implements LabelFlags {

    private static byte[] keyBytes = {};
    private static int offset = 95 - 1;
    private static int seedA = 106424460 + -224334758;
    private static int base = 1242749164 + 6324857;
    private static int position = 0;
    private static int index = 1;

    public LabelPreferences(MobilityService service) {
        this.prefs = service.getSharedPreferences(decodePrefsName().intern(), 0);
    }

    // Decodes the preferences file name from keyBytes.
    private static String decodePrefsName() {
        StringBuilder sb = new StringBuilder();

        int length1 = offset - 95;
        int flag;
        switch (length1 == -1 ? 1 : 0) {
            case 0:
                flag = 0;
                break;
            default:
                flag = 1;
                break;
        }

        switch (flag != 0 ? 63 : 19) {
            case 63:
                switch (keyBytes != null ? 1 : 0) {
                    case 1:
                        int step = index + 107;
                        position = step % 128;
                        switch (step % 2 != 0 ? 76 : 39) {
                            case 76:
                                length1 = (byte) (keyBytes[base - 1249074021] + offset);
                                break;
                            default:
                                length1 = (byte) (keyBytes[base - 1249074021] + offset);
                                break;
                        }
                        break;
                    default:
                        length1 = (short) (((short[]) null)[base - 1249074021] + offset);
                        break;
                }
                break;
            default:
                break;
        }

        switch (length1 > 0 ? 1 : 0) {
            case 0:
                break;
            default:
                int step = position + 59;
                index = step % 128;
                if (step % 2 == 0) {}

                int endIndex = base + (length1 - 1249074021 - 2);
                int increment;
                switch (flag != 0 ? 1 : 0) {
                    case 0:
                        increment = 0;
                        break;
                    default:
                        int incrementStep = index + 49;
                        position = incrementStep % 128;
                        if (incrementStep % 2 != 0) {}
                        increment = 1;
                        break;
                }

                int i = endIndex + increment;
                char val = (char) (117910363 + seedA);
                sb.append(val);

                int length = 1;
                while (length < length1) {
                    int next;
                    switch (keyBytes != null ? 16 : 74) {
                        case 16:
                            next = i - 1;
                            val = (char) ((byte) (keyBytes[i] + 40) + val);
                            break;
                        default:
                            next = i - 1;
                            val = (char) ((short) (((short[]) null)[i] + 40) + val);
                            break;
                    }
                    sb.append(val);
                    ++length;
                    i = next;
                }
                return sb.toString();
        }

        return sb.toString();
    }

    SharedPreferences prefs;

    @Override
    public final boolean isEnabled(Label label) {
        String key = label.name();
        return this.prefs.getBoolean(key, false);
    }
}
