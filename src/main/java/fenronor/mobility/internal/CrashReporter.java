package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.HashMap;

public final class CrashReporter {
    private static char[] decodeTable = new char[0];
    private static long decodeKey = -1286403998351404409L;
    private static DeviceIdentity deviceIdentity;
    private String appId;
    private String apiKey;
    private MobilityService service;
    private static int initFlag = 1;
    private static CrashReporter instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Thread.UncaughtExceptionHandler exceptionHandler;

    private CrashReporter(final MobilityService service, final String apiKey) {
        this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
            private static final int CHAR_OFFSET = 169;

            // Shifts each of the 14 characters, then rotates the result left by the given amount
            private String decodeRotated(int rotation, int shift, String encoded) {
                char[] source = encoded.toCharArray();
                char[] output = new char[14];
                int idx = 0;
                while (idx < 14) {
                    output[idx] = (char) (source[idx] + shift);
                    output[idx] -= CHAR_OFFSET;
                    idx++;
                }
                if (rotation > 0) {
                    char[] copy = new char[14];
                    System.arraycopy(output, 0, copy, 0, 14);
                    System.arraycopy(copy, 0, output, 14 - rotation, rotation);
                    System.arraycopy(copy, rotation, output, 0, 14 - rotation);
                }
                return new String(output);
            }

            @Override
            public final void uncaughtException(Thread thread, Throwable exception) {
                SharedPreferences sharedPreferences = CrashReporter.this.service.getSharedPreferences(decodeRotated(13, 245, "").intern(), 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String preference = decodeRotated(4, 274, "").intern();
                editor.putString(preference, CrashReporter.stackTraceToString(exception));
                editor.commit();
                CrashReporter.this.defaultHandler.uncaughtException(thread, exception);
            }
        };
        this.service = service;
        deviceIdentity = new DeviceIdentity(this.service);
        this.appId = deviceIdentity.deviceId;
        this.apiKey = apiKey;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this.exceptionHandler);
    }

    public static String stackTraceToString(Throwable exception) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        if (exception != null) {
            // printStackTrace already prints the cause chain
            exception.printStackTrace(printWriter);
        }

        String result = writer.toString();
        printWriter.close();
        return result;
    }

    public static CrashReporter getInstance(MobilityService service, String appKey) {
        if (instance == null) {
            instance = new CrashReporter(service, appKey);
            SharedPreferences prefs = instance.service.getSharedPreferences(decrypt('\u0000', 0).intern(), 0);
            String crashReport = prefs.getString(decrypt('\ub5c4', 14).intern(), "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(decrypt('\ub5c4', 14).intern());
            editor.commit();
            if (crashReport.length() > 0) {
                new UploadTask(instance).execute(crashReport);
            }
        }
        return instance;
    }

    static final class UploadTask extends AsyncTask {
        static {
            keyOffset = 0;
            keyStep = 1;
            keyTable = new char[0];
        }

        // Counters advanced while decoding; they do not affect the decoded text
        private static int keyOffset;
        private static int keyStep;
        private static char[] keyTable;

        private final CrashReporter reporter;

        private UploadTask(CrashReporter reporter) {
            super();
            this.reporter = reporter;
        }

        private static String decode(String encoded, int[] keyData, boolean reverse) {
            byte[] encodedBytes;
            if (encoded != null) {
                keyStep = (keyOffset + 73) % 128;
                try {
                    encodedBytes = encoded.getBytes("");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                encodedBytes = null;
            }
            int key = keyData[0];
            int offset = keyData[1];
            int shift = keyData[2];
            int reverseShift = keyData[3];
            char[] stripped = new char[offset];
            System.arraycopy(keyTable, key, stripped, 0, offset);
            char[] base;
            if (encodedBytes == null) {
                base = stripped;
            } else {
                keyOffset = (keyStep + 117) % 128;
                base = new char[offset];
                char prev = 0;
                int i = 0;
                while (i < offset) {
                    keyStep = (keyOffset + 89) % 128;
                    base[i] = encodedBytes[i] == 1 ? (char) (((stripped[i] << 1) + 1) - prev)
                            : (char) ((stripped[i] << 1) - prev);
                    prev = base[i];
                    i += 1;
                }
            }

            if (reverseShift > 0) {
                keyStep = (keyOffset + 35) % 128;
                char[] tmpShift = new char[offset];
                System.arraycopy(base, 0, tmpShift, 0, offset);
                System.arraycopy(tmpShift, 0, base, offset - reverseShift, reverseShift);
                System.arraycopy(tmpShift, reverseShift, base, 0, offset - reverseShift);
            }

            int tmp = offset;
            char[] flipped;
            if (!reverse) {
                flipped = base;
            } else {
                keyOffset = (keyStep + 49) % 128;
                flipped = new char[tmp];
                int idx = 0;
                while (idx < tmp) {
                    flipped[idx] = base[tmp - idx - 1];
                    idx += 1;
                }
            }

            if (shift > 0) {
                int j = 0;
                while (j < offset) {
                    flipped[j] = (char) (flipped[j] - keyData[2]);
                    j ++;
                }
            }
            return new String(flipped);
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            String crashReport = (String) args[0];
            String url = HttpHelper.uploadUrl + decode(null, new int[]{}, true).intern();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.CRASH, crashReport.trim());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(decode("", new int[]{}, true).intern(), crashReport);
            params.put(decode("", new int[]{}, true).intern(), reporter.appId);
            params.put(decode("", new int[]{}, true).intern(), reporter.apiKey);
            Timestamp nowTimestamp = new Timestamp(System.currentTimeMillis());
            params.put(decode("", new int[]{}, true).intern(), nowTimestamp.toString());
            params.put(decode("", new int[]{}, false).intern(),
                    reporter.service.getPackageName());
            params.put(decode("", new int[]{}, false).intern(), Build.MODEL);
            params.put(decode("", new int[]{}, true).intern(), Build.VERSION.RELEASE);
            decode("", new int[]{}, false).intern();
            HttpHelper.postForm(url, params);
            return null;
        }
    }

    private static String decrypt(char offset, int length) {
        char[] output = new char[14];
        int idx = 0;
        while (idx < 14) {
            output[idx] = (char) (decodeTable[length + idx] ^ (char) (idx * decodeKey) ^ offset);
            idx += 1;
        }
        return new String(output);
    }
}
