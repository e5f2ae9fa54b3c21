/*
 * Stores and reads device locations in a local SQLite database, with every SQL text, the database
 * name and the log messages produced at run time by decodeString. getLocations builds a query,
 * adding a provider filter unless ALL is asked for, and passes it to queryLocations, which turns
 * each result row into an android Location. The overridden getReadableDatabase and
 * getWritableDatabase catch open failures, delete the database file and return null, so callers
 * must handle a null database. Upgrading drops the table and rebuilds it through onCreate.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.wifistationary.LocationsProvider;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.ArrayList;

public final class LocationDatabase extends SQLiteOpenHelper
{
    public static int lastIndex = 0;
    public static int state = 1;
    public String dropSql;
    private final MobilityService service;
    
    public LocationDatabase(final MobilityService mobilityService) {
        // The database name is the same decoded 19-character string that the failure handlers pass
        // to getDatabasePath, so their delete removes exactly this helper's file; the schema
        // version is 1.
        super(mobilityService, decodeString('\0', 0, 19).intern(), null, 1);
        // Kept as an instance field because onUpgrade runs it before recreating the table.
        this.dropSql = decodeString('\0', 19, 40).intern();
        this.service = mobilityService;
    }
    
    /**
     * Expects rows laid out as latitude in column 1, longitude in 2, accuracy in 3, time in 4,
     * provider in 5 and speed in 6; column 0 is never read. If the database cannot be opened or
     * the query throws, the cursor stays null and an empty list is returned.
     */
    private ArrayList queryLocations(final String sql) {
        Cursor cursor = null;
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        if (readableDatabase != null) {
            try {
                cursor = readableDatabase.rawQuery(sql, null);
            }
            catch (SQLiteException ex) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString('\0', 361, 10).intern(), decodeString('\0', 371, 20).intern(), ex);
            }
        }
        final ArrayList<Location> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                lastIndex = (state + 3) % 128;
                final Location location = new Location(cursor.getString(5));
                location.setLatitude(cursor.getDouble(1));
                location.setLongitude(cursor.getDouble(2));
                // Accuracy is stored as a double and narrowed to float, which is what Location
                // accepts.
                location.setAccuracy((float)cursor.getDouble(3));
                location.setTime(cursor.getLong(4));
                final float speed = (float)cursor.getDouble(6);
                // -1 stands for a missing speed
                if (speed != -1.0f) {
                    location.setSpeed(speed);
                }
                list.add(location);
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * Builds j characters, the k-th being table[i + k] XOR (k * key) XOR c, cut to 16 bits. For k
     * = 0 the key term is zero, so the first character is table[i] XOR c. The argument i is the
     * start offset into the shared table.
     */
    public static String decodeString(char c, int i, int j) {
        char[] ac = new char[j];
        int k = 0;
        while (k < j) {
            lastIndex = (state + 65) % 128;
            ac[k] = (char)(table[(i + k)] ^ (k * (key)) ^ c);
            k++;
        }
        return new String(ac);
    }

    private static long key;
    private static char[] table;
    static {
        table= new char[] {};
        LocationDatabase.key = 4670186558504471951L;
    }

    /**
     * The provider filter is added only for values other than ALL; the provider's enum name is
     * placed between two copies of the same one-character fragment.
     */
    public final ArrayList getLocations(final LocationsProvider locationsProvider) {
          final StringBuilder sb = new StringBuilder();
          sb.append(decodeString('\u5fbe', 424, 14).intern()).append(decodeString('\u0876', 342, 19).intern()).append(decodeString('\0', 438, 7).intern());
          // Providers other than ALL add their name to the query
          if (!locationsProvider.equals(LocationsProvider.ALL)) {
              lastIndex = (state + 111) % 128;
              sb.append(decodeString('\0', 329, 8).intern()).append(decodeString('\u491b', 445, 3).intern()).append(decodeString('\u9840', 448, 1).intern()).append(locationsProvider.name()).append(decodeString('\u9840', 448, 1).intern()).append(decodeString('\u2554', 449, 5).intern());
          }
          // The final append adds the integer 23 as the text "23".
          sb.append(decodeString('\0', 319, 3).intern()).append(decodeString('\u6f02', 454, 4).intern()).append(23);
          return this.queryLocations(sb.toString());
    }
    
    /**
     * On failure, deletes the database file so that a later open can start again and run onCreate,
     * logs the message and returns null instead of throwing.
     */
    @Override
    public final SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database;
        try {
            database = super.getReadableDatabase();
        }
        catch (SQLException ex) {
            if (0 != 0) {
                ((SQLiteDatabase)null).close();
            }
            this.service.getDatabasePath(decodeString('\0', 0, 19).intern()).delete();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString('\uc734', 216, 43).intern(), ex.getMessage());
            database = null;
        }
        return database;
    }
    
    /**
     * Same recovery as getReadableDatabase: the file is removed and null is returned, with its own
     * log text.
     */
    @Override
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;
        try {
            database = super.getWritableDatabase();
        }
        catch (SQLException ex) {
            if (0 != 0) {
                ((SQLiteDatabase)null).close();
            }
            this.service.getDatabasePath(decodeString('\0', 0, 19).intern()).delete();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString('\0', 259, 43).intern(), ex.getMessage());
            database = null;
        }
        return database;
    }
    
    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // The whole schema is one 157-character statement run when the file is first created.
        sqLiteDatabase.execSQL(decodeString('\0', 59, 157).intern());
    }
    
    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // Every stored row is discarded on upgrade; calling onCreate afterwards is what makes sure
        // the table exists again.
        sqLiteDatabase.execSQL(this.dropSql);
        this.onCreate(sqLiteDatabase);
    }
}
