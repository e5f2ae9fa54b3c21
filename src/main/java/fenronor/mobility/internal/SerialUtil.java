/*
 * Static helpers that Java-serialize an object to Base64 text and back, render a Bundle as text,
 * run a Runnable on the main thread, read a whole stream into a string and check a permission. Log
 * messages and the separators used for the Bundle text come from slices of one encoded char table,
 * and each decode call picks its own offset, length and mask. Failures inside the helpers are
 * logged or swallowed and come back as null, an empty string or false instead of being thrown.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class SerialUtil {
    private static char[] encoded = {};
    /**
     * Scaled by each char's position within its slice in decode.
     */
    private static long key = -1501191875931574425L;

    /**
     * A null input gives null. Malformed Base64 throws from Base64.decode before the try, so that
     * exception reaches the caller and is not logged.
     */
    public static Serializable deserialize(String encoded) {
        if (encoded == null) {
            return null;
        }
        Serializable object;
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        ByteArrayInputStream byteStream = null;
        ObjectInputStream objectStream = null;
        try {
            byteStream = new ByteArrayInputStream(bytes);
            objectStream = new ObjectInputStream(byteStream);
            // A failed cast throws ClassCastException, which the Exception handler below catches,
            // and the method returns null.
            object = (Serializable) objectStream.readObject();
        } catch (Exception e) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\0', 43, 36).intern(), e.getMessage());
            object = null;
        } finally {
            // Any error while closing is logged and does not change the returned object.
            try {
                if (byteStream != null) {
                    byteStream.close();
                }
                if (objectStream != null) {
                    objectStream.close();
                }
            } catch (Exception e) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\0', 43, 36).intern(), e.getMessage());
            }
        }
        return object;
    }

    // XORs a slice of the encoded table with a position-scaled key and the given char.
    private static String decode(char mask, int offset, int length) {
        char[] decoded = new char[length];
        for (int index = 0; index < length; index++) {
            // Example: with offset 4 and index 0 the position term is 0, so the char is encoded[4]
            // ^ mask; at index 2 it is encoded[offset + 2] ^ low 16 bits of 2 * key ^ mask.
            decoded[index] = (char) (encoded[offset + index] ^ (index * key) ^ mask);
        }
        
        return new String(decoded);
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The key count is used only to size the list up front.
        int keyCount = bundle.keySet().size();
        ArrayList entries = new ArrayList(keyCount);
        for (String bundleKey : bundle.keySet()) {
            // Each entry is the key, a decoded separator and the value turned into text by
            // concatenation, so a null value appears as "null".
            entries.add(bundleKey + decode('\0', 0, 4).intern() + bundle.get(bundleKey));
        }
        
        StringBuilder builder = new StringBuilder();
        // Wraps the joined entries in an opening and a closing decoded char, with a decoded char
        // placed between entries.
        builder.append(decode('\0', 4, 1).intern()).append(TextUtils.join(decode('\0', 5, 1).intern(), entries)).append(decode('\u71f4', 6, 1).intern());
        return builder.toString();
    }

    public static String serialize(Serializable serializable) {
        if (serializable == null) {
            return null;
        }
        String result = null;
        ByteArrayOutputStream byteStream = null;
        ObjectOutputStream objectStream = null;
        try {
            byteStream = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(serializable);
            // Base64.DEFAULT adds line breaks and a trailing newline, which Base64.decode with
            // DEFAULT in deserialize accepts.
            result = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
        } catch (Throwable throwable) {
            // Any Throwable is logged and the method returns null.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\uda0b', 7, 36).intern(), throwable.getMessage());
        } finally {
            try {
                // Closing the ObjectOutputStream also closes the byte stream beneath it, and the
                // result was already taken before this point.
                if (objectStream != null) {
                    objectStream.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void runOnMainThread(Runnable mainThreadRunnable) {
        // On the main thread the Runnable runs before this method returns; from any other thread
        // it is queued and this method returns at once.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mainThreadRunnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(mainThreadRunnable);
        }
    }

    public static String readAll(FileInputStream fileInputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        // Uses the platform's default charset, and the stream is not closed here, so the caller
        // keeps ownership of it.
        InputStreamReader inputReader = new InputStreamReader(fileInputStream);
        char[] oneK = new char[1024];
        String fileStr = "";
        try {
            while (true) {
                int read = inputReader.read(oneK);
                // read returns -1 at end of stream, and a count of 0 also ends the loop.
                if (read <= 0) {
                    break;
                }
                String strReadSoFar = String.copyValueOf(oneK, 0, read);
                stringBuilder.append(strReadSoFar);
            }
        } catch (IOException e) {
            // An I/O error drops the chars read so far and gives an empty string.
            return fileStr;
        }
        fileStr = stringBuilder.toString();
        return fileStr;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        try {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Throwable th) {
        }
        // Both a denial and any exception thrown by the check give false.
        return granted;
    }
}
