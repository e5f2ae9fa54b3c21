package fenronor.mobility.internal;

import android.net.Uri;
import android.support.annotation.Nullable;

public final class ServiceUrls {
    private static int guard = 46;
    private static int offset2 = 1;

    static private String decodeString(int increment, int literal2, int literal, String str) {
        final char[] source;
        switch ((69 + offset2) % 2 != 0 ? '5' : 'T') {
            case '5':
                source = str.toCharArray();
                break;
            default:
                source = str.toCharArray();
        }
        final char[] destination = new char[literal2];
        for (int i = 0; i < literal2; ++i) {
            destination[i] = (char) (source[i] + literal);
            destination[i] -= guard;
        }
        switch (increment > 0 ? '&' : 'T') {
            case '&':
                final char[] reverse = new char[literal2];
                System.arraycopy(destination, 0, reverse, 0, literal2);
                System.arraycopy(reverse, 0, destination, literal2 - increment, increment);
                System.arraycopy(reverse, increment, destination, 0, literal2 - increment);
        }
        return new String(destination);
    }

    @Nullable
    static public String fetchAddressJson(double latitude, double longitude) {
        final Uri uri = Uri.parse(decodeString(9, 41, 140,
                "")
                .intern());
        return HttpHelper.fetchWithTimeout(uri.buildUpon().appendQueryParameter(decodeString(1, 3, 153, "").intern(), String.valueOf(latitude))
                .appendQueryParameter(decodeString(2, 3, 155, "").intern(), String.valueOf(longitude)).build().toString(), 120000);
    }
}
