package fenronor.mobility.internal;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public final class FileLogger {
    private static File file;
    private static long key = 7007685828909903910L;
    private static int index = 0;
    private static int state = 1;
    private static char[] encoded = {};

    static {
        file = null;
        new SimpleDateFormat(decodeString('\u28af', 84, 18).intern());
    }

    private static String decodeString(char c, int pos0, int len) {
        char[] ach = new char[len];
        for (int i = 0; i < len; ) {
            int counter = index + 15;
            state = counter % 128;
            ach[i] = (char) ((int) (((long) encoded[pos0 + i]) ^ (((long) i) * key) ^ ((long) c)));
            i++;
        }
        return new String(ach);
    }

    public static void logToFile(String tag, String str) {
        if (Log.v(tag, str) > 0) {
            try {
                if (file == null) {
                    int counter = state + 111;
                    index = counter % 128;
                    file = new File(Environment.getExternalStorageDirectory(), decodeString('\u3fba', 0, 33).intern());
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                String s = String.format(decodeString('\u0000', 33, 13).intern(), Long.valueOf(System.currentTimeMillis()), tag, str);
                BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
                try {
                    writer.write(s);
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                Log.e(decodeString('\u7ede', 46, 6).intern(), decodeString('\u0000', 52, 32).intern());
            }
        }
    }
}
