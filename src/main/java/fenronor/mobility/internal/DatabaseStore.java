package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public final class DatabaseStore {
    private static char[] keyTable = new char[0];
    private static long decodeKey = -8055437631147039431L;
    public static int modeOff = 0;
    public static int modeOn = 1;
    private static DatabaseStore instance = null;
    private Context context = null;
    public DatabaseHelper helper = null;

    private DatabaseStore(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(context);
    }

    public static DatabaseStore getInstance(MobilityService service) {
        if (instance == null) {
            instance = new DatabaseStore(service);
        }
        return instance;
    }

    public final void storeEntries(ArrayList arrayList, int state) {
        String entry;
        int i = 0;
        while (i < arrayList.size()) {
            entry = (String) arrayList.get(i);
            if ((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                Log.i(decodeString('\udb80', 22, 5).intern(), decodeString('\uce39', 27, 11).intern() + entry + decodeString('\0', 38, 1).intern() + state);
            }
            SQLiteDatabase database = this.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(decodeString('\u5ea0', 0, 2).intern(), Integer.valueOf(state));
            values.put(decodeString('\u069f', 39, 4).intern(), entry);
            database.insert(decodeString('\0', 43, 8).intern(), null, values);
            i++;
        }
    }

    // Decodes length chars of keyTable starting at offset, xored with the index-scaled key and the mask.
    public static String decodeString(char mask, int offset, int length) {
        char[] decodedChars = new char[length];
        int index = 0;
        while (index < length) {
            decodedChars[index] = (char) (keyTable[offset + index] ^ index * decodeKey ^ mask);
            index++;
        }
        return new String(decodedChars);
    }

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        private static char keyD = '\u987c';
        private static char keyB = '\ud06f';
        private static char keyA = '\ub32c';
        private static char keyE = '\u3f89';
        private static int stateCounter = 0;
        private static int stateIndex = 1;

        // Deciphers the string two chars at a time; the first decoded char holds the length.
        private static String decodeString(String ciphertext) {
            stateIndex = (stateCounter + 25) % 128;
            char[] ciphertextChars = ciphertext.toCharArray();
            char[] ciphertextX = new char[ciphertextChars.length];
            char[] ciphertextY = new char[2];
            for (int i = 0; i < ciphertextChars.length; i += 2) {
                stateCounter = (stateIndex + 25) % 128;
                ciphertextY[0] = ciphertextChars[i];
                ciphertextY[1] = ciphertextChars[i + 1];
                StringCipher.decipherBlock(ciphertextY, keyB, keyE, keyA, keyD);
                ciphertextX[i] = ciphertextY[0];
                ciphertextX[i + 1] = ciphertextY[1];
            }
            int len = ciphertextX[0];
            return new String(ciphertextX, 1, len);
        }

        DatabaseHelper(Context context) {
            super(context, decodeString("").intern(), null, 1);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL(decodeString("").intern());
            db.execSQL(decodeString("").intern());
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if ((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                Log.w(decodeString("").intern(), decodeString("").intern() + oldVersion + decodeString("").intern() + newVersion + decodeString("").intern());
            }
            db.execSQL(decodeString("").intern());
            db.execSQL(decodeString("").intern());
            onCreate(db);
        }
    }
}
