/*
 * Produces a signature of a text message with a private key built into the class. sign turns the
 * message into bytes and sets up a Signature instance, both using names from decodeString. It then
 * takes its key from loadPrivateKey, which rebuilds the key from embedded text as a PKCS#8 spec
 * through KeyFactory. Failures in either method are logged through ServiceLogger and end in a null
 * return.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner {
    static private long key = -1147545547464281620L;
    static private int counter = 1;
    static private int state = 0;

    /**
     * return null in case of error
     */
    public static String sign(final String message) {
        try {
            final byte[] messageBytes = message.getBytes(decodeString("").intern());

            final Signature privateSignature = Signature.getInstance(decodeString("").intern());
            final PrivateKey key = loadPrivateKey();
            privateSignature.initSign(key);
            privateSignature.update(messageBytes);

            // URL_SAFE uses '-' and '_' in place of '+' and '/', NO_PADDING drops trailing '=',
            // and NO_WRAP adds no line breaks; a 256-byte signature becomes 342 characters instead
            // of 344.
            return Base64.encodeToString(privateSignature.sign(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);

        } catch (Exception error) {
            // Any exception ends here, so callers must treat a null result as failure.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString("").intern(), decodeString("").intern());
            return null;
        }

    }

    static private PrivateKey loadPrivateKey() {
        try {
            final StringBuilder pkcs8KeyText = new StringBuilder();
            final BufferedReader reader = new BufferedReader(new StringReader(decodeString("").intern()));
            for (String str = reader.readLine(); str != null; str = reader.readLine()) {
                int counter2 = state + 105;
                counter = counter2 % 128;
                // readLine strips line terminators, so the appended lines form one unbroken Base64
                // string.
                pkcs8KeyText.append(str);
            }
            final byte[] privateKeyEncoded = Base64.decode(pkcs8KeyText.toString(), Base64.NO_PADDING);

            final PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKeyEncoded);
            return KeyFactory.getInstance(decodeString("").intern()).generatePrivate(privateKeySpec);
        } catch (Exception error) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString("").intern(), decodeString("").intern());

        }
        // Reached only after a failure has been logged, so callers get null instead of a key.
        return null;
    }

    private static String decodeString(String encoded) {
        int counter2 = counter + 31;
        state = counter2 % 128;
        char[] ach = encoded.toCharArray();
        char[] key2 = CharPermuter.permuteChars(key, ach);
        // the first four chars take part in the XOR and are not part of the result
        int i = 4;
        while (i < key2.length) {
            int counter3 = counter + 89;
            state = counter3 % 128;
            // The mask at position i uses one of the first four chars in turn (i = 6 uses key2[2])
            // and the low 16 bits of (i - 4) * key. Those four chars are never rewritten, so each
            // position's mask stays fixed.
            key2[i] = (char) ((int) (((long) key2[i]) ^ (((long) key2[i % 4]) ^ (((long) (i - 4)) * key))));
            i++;
        }
        return new String(key2, 4, key2.length - 4);
    }
}
