package fenronor.pd.service;

import fenronor.mobility.internal.StringCipher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

public class TermsAndConditions extends Activity {
    private static char mixKey = '\uE956';

    private static char saltKey = '\uBA37';

    private static char seedKey = '\u5BA2';

    private static char pairKey = '\uF417';

    private final String label = decrypt("")
            .intern();

    // Deciphers two chars at a time; the first decoded char holds the result length.
    private static String decrypt(final String data) {
        final char[] dataBuffer = data.toCharArray();
        final char[] decoded = new char[dataBuffer.length];
        final char[] block = new char[2];
        loop: for (int i = 0;; i += 2) {
            switch (i < dataBuffer.length ? 0 : 1) {
            case 0:
                block[0] = dataBuffer[i];
                block[1] = dataBuffer[i + 1];
                StringCipher
                        .decipherBlock(block, saltKey, pairKey, seedKey, mixKey);
                decoded[i] = block[0];
                decoded[i + 1] = block[1];
                continue loop;
            case 1:
                return new String(decoded, 1, decoded[0]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(decrypt("")
                .intern());
        alertDialog.setMessage(decrypt("")
                .intern());

        final TermsAndConditions e = this;

        alertDialog.setButton(decrypt("")
                .intern(), new DialogInterface.OnClickListener() {
            private static long key = -3194098258243642475L;

            private static String decode(final String data) {
                final char[] dataBuffer = data.toCharArray();

                final char first = dataBuffer[0];

                final char[] out = new char[dataBuffer.length - 1];
                loop: for (int i = 1;; i++) {
                    switch (i < dataBuffer.length ? 29 : 59) {
                    case 29:
                        out[i - 1] = (char) (dataBuffer[i] ^ (i * first) ^ key);
                        continue loop;
                    case 59:
                        return new String(out);
                    }
                }
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = e.getSharedPreferences(
                        decode("")
                                .intern(), 0).edit();
                editor.putBoolean(decode("")
                        .intern(), false);
                editor.commit();

                MobilityService.k_2 = false;
                e.finish();

            }
        });

        alertDialog.setButton2(decrypt("")
                .intern(), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                e.finish();
            }
        });

        alertDialog.show();

    }
}
