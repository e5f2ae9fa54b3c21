/*
 * Stores user-profile attribute objects as Java-serialized blobs in one SQLite table keyed by a
 * string, built on SQLiteOpenHelper. saveEntry serializes an attribute and inserts it, replacing
 * any row with the same key; loadAll reads every row back into key/attribute pairs; deleteEntry
 * removes one key; reset clears the preferences and recreates the table. Table, column and
 * preference names and all SQL text are produced at run time by decode from one shared character
 * table. When the database cannot be opened, the overridden getters delete the database file and
 * return null, so every caller checks for null.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class AttributeDatabase extends SQLiteOpenHelper {
    /**
     * enabled is read from preferences in the constructor; corrupted is set to true by a failed
     * deserialize and by onUpgrade, and nothing in this class sets it back.
     */
    boolean enabled = true, corrupted = false;
    private final MobilityService service;
    SharedPreferences prefs;
    /**
     * decode reads slices of this table by offset and length.
     */
    private static char[] encodedChars = {};
    /**
     * Mixed into every decoded character, multiplied by the character's position.
     */
    private static long key = 2532878428928253835L;

    /**
     * Built once per instance; reset and onUpgrade run it before onCreate so the table is rebuilt
     * empty.
     */
    private String dropTableSql = decode('\ue679', 11, 32).intern();

    public AttributeDatabase(final MobilityService service) {
        // Raising the version passed here makes SQLiteOpenHelper call onUpgrade, which drops all
        // stored attributes instead of migrating them.
        super(service, decode('\ua30a', 0, 11).intern(), null, 4);
        this.service = service;
        // The same preferences name is opened again in reset, so reset clears this file, including
        // the enabled flag and the last-sync value.
        prefs = this.service.getSharedPreferences(decode('\0', 43, 18).intern(), Context.MODE_PRIVATE);
        enabled = prefs.getBoolean(decode('\u3760', 61, 12).intern(), true);
    }

    // Decodes a string from the shared character table.
    static String decode(char mask, int offset, int length) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each output char is table char XOR (index * key) XOR mask, with the long product cut
            // to its low 16 bits by the cast; at index 0 the product is 0, so only the mask
            // applies.
            chars[index] = (char) (encodedChars[offset + index] ^ index * key ^ mask);
        }
        return new String(chars);
    }

    /**
     * Returns null on IOException, and saveEntry then writes nothing.
     */
    private static byte[] serialize(BaseAttribute attribute) {
        ObjectOutput out = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.reset();
        byte[] bytes = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(attribute);
            out.flush();
            bytes = bos.toByteArray();
        } catch (IOException ignored) {
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException ignored) {
            }
        }
        return bytes;
    }

    private BaseAttribute deserialize(final String key, final byte[] bytes) {
        ObjectInput in = null;
        BaseAttribute attribute = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            in = new ObjectInputStream(bis);
            Object obj = in.readObject();
            // An object of another type yields null without setting corrupted; only a thrown
            // exception marks the store as corrupted.
            if (obj instanceof BaseAttribute) {
                attribute = (BaseAttribute) obj;
            }
        } catch (Exception e) {
            corrupted = true;
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\u7492', 295, 12).intern(), decode('\0', 380, 30).intern(),
                    key==null?"":key, Log.getStackTraceString(e));
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
        return attribute;
    }

    public final void reset() {
        // Preferences are cleared even if the writable database cannot be opened, in which case
        // the table is left as it was.
        service.getSharedPreferences(decode('\0', 43, 18).intern(), Context.MODE_PRIVATE).edit().clear().commit();
        SQLiteDatabase database = getWritableDatabase();
        if (null != database) {
            database.execSQL(dropTableSql);
            onCreate(database);
        }
    }

    // Returns null if the query yields no cursor or any stored entry cannot be read.
    @NonNull
    public final ArrayList loadAll() {
        String query = decode('\u2723', 270, 25).intern();
        ArrayList entries = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // An unavailable database yields an empty list, which differs from the null returned for a
        // missing cursor or an unreadable row.
        if (database == null) {
            return entries;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                // Column 0 is read as the key and column 1 as the serialized blob, so the query
                // must select them in that order.
                String key = cursor.getString(0);
                BaseAttribute attribute = deserialize(key, cursor.getBlob(1));
                if (attribute == null) {
                    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\u7492', 295, 12).intern(),
                            decode('\0', 307, 35).intern(), key == null ? "" : key);
                    // One unreadable row discards the whole load, including rows already read.
                    return null;
                }
                entries.add(Pair.create(key, attribute));
            }
        } catch (SQLiteException e) {
            // After an SQLite error, the entries collected so far are returned as a partial list.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\u7492', 295, 12).intern(),
                    decode('\u4b6b', 342, 38).intern(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    public final void setLastSync(final long timeMsc) {
        // commit writes synchronously, so the value is on disk when this returns.
        prefs.edit().putLong(decode('\uf790', 410, 14).intern(), timeMsc).commit();
    }

    final void deleteEntry(final String key) {
        final SQLiteDatabase database = getWritableDatabase();
        if (null != database) {
            // The key is passed as a bound argument, not joined into the SQL; nothing happens if
            // the database cannot be opened.
            database.delete(decode('\0', 235, 11).intern(), decode('\u2557', 246, 11).intern(), new String[]{key});
        }
    }

    final void saveEntry(final String key, final BaseAttribute obj) {
        final SQLiteDatabase database = getWritableDatabase();
        final byte[] bytes = serialize(obj);
        if (null != database && null != bytes) {
            ContentValues cv = new ContentValues();
            cv.put(decode('\0', 257, 9).intern(), key);
            cv.put(decode('\0', 266, 4).intern(), bytes);
            // CONFLICT_REPLACE makes a second save under the same key overwrite the earlier row.
            database.insertWithOnConflict(decode('\0', 235, 11).intern(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (SQLException e) {
            if (null != db) {
                db.close();
            }
            service.getDatabasePath(decode('\ua30a', 0, 11).intern()).delete();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\0', 149, 43).intern(), e.getMessage());
        }
        return db;
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (SQLException e) {
            if (null != db) {
                db.close();
            }
            service.getDatabasePath(decode('\ua30a', 0, 11).intern()).delete();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode('\u643d', 192, 43).intern(), e.getMessage());
        }
        return db;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(decode('\ud402', 73, 76).intern());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Marking corrupted tells holders of this object that stored attributes were discarded.
        corrupted = true;
        sqLiteDatabase.execSQL(dropTableSql);
        onCreate(sqLiteDatabase);
    }
}
