package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RouteDatabase {
    public DatabaseHelper helper;
    private static char[] scrambleKey = new char[]{};
    private MobilityService service;
    private static long xorSeed = -2123337400858174951L;
    private static int sequenceA = 0;
    private static int sequenceB = 1;

    private final int limit = 50;
    private static RouteDatabase instance = null;

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        private static char[] scrambleKey = new char[]{};
        private static long xorSeed = -7135202499462453123L;

        private static String decryptString(char key, int offset, int length) {
            char[] chars = new char[length];
            for(int i=0; i<length; i++) {
                chars[i] = (char) (scrambleKey[offset+i] ^ i*xorSeed ^ key);
            }
            return new String(chars);
        }

        DatabaseHelper(MobilityService context) {
            super(context, decryptString('\u4d75', 0, 21).intern(), null, 2);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL(decryptString('\0', 21, 334).intern());
            db.execSQL(decryptString('\0', 355, 75).intern());
            db.execSQL(decryptString('\0', 430, 115).intern());
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                Log.w(decryptString('\u8320', 545, 8).intern(), decryptString('\u1aac', 553, 32).intern() + oldVersion + decryptString('\uab4b', 585, 4).intern() + newVersion + decryptString('\0', 589, 33).intern());
            }
            db.execSQL(decryptString('\0', 622, 29).intern());
            db.execSQL(decryptString('\uf35c', 651, 29).intern());
            db.execSQL(decryptString('\u1dc8', 680, 36).intern());
            this.onCreate(db);
        }
    }

    private RouteDatabase(MobilityService context) {
        this.service = context;
        this.helper = new DatabaseHelper(context);
    }

    public static RouteDatabase getInstance(MobilityService context) {
        if(instance == null) {
            instance = new RouteDatabase(context);
        }
        return instance;
    }

    public static String decryptString(char key, int offset, int length) {
        char[] chars = new char[length];
        for(int i = 0; i < length; i++) {
            int step = sequenceA + 15;
            sequenceB = step % 128;
            chars[i] = (char) (scrambleKey[offset + i] ^ i * xorSeed ^ key);
        }
        return new String(chars);
    }

    private void insertValue(String id, int time) {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\u26df', 68, 11).intern() + id + decryptString('\u2651', 0, 1).intern() + time);
        }

        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(decryptString('\0', 79, 7).intern(), id);
        values.put(decryptString('\u163e', 86, 1).intern() + time, 1);
        db.insert(decryptString('\0', 23, 8).intern(), null, values);
    }

    private int queryId(String id, int time) {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 421, 16).intern() + id + decryptString('\u2651', 0, 1).intern() + time);
        }

        SQLiteDatabase db = this.helper.getReadableDatabase();
        int ret = -1;
        String query = decryptString('\0', 437, 8).intern() + time + decryptString('\u7fe1', 445, 30).intern();
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 475, 6).intern() + query);
        }
        String[] targs = {id};

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, targs);
            cursor.moveToFirst();
        } catch (SQLiteException e) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decryptString('\0', 481, 42).intern(), e.getMessage());
            cursor = null;
        }

        if(cursor != null) {
            if(!cursor.isClosed()) {
                if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                    Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 523, 13).intern() + cursor.getCount());
                }
                if(cursor.getCount() > 0) {
                    while(!cursor.isAfterLast()) {
                        ret = cursor.getInt(0);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                    Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 536, 7).intern() + ret);
                }
            }
        }

        return ret;
    }

    private int sumCounts(String id) {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 543, 21).intern() + id);
        }

        SQLiteDatabase db = this.helper.getReadableDatabase();
        int ret = 0;
        String query = decryptString('\0', 564, 145).intern();
        String[] targs = {id};
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 475, 6).intern() + query);
        }

        Cursor cursor = db.rawQuery(query, targs);
        if(cursor != null) {
            if(!cursor.isClosed()) {
                cursor.moveToFirst();
                if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                    Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 523, 13).intern() + cursor.getCount());
                }
                if(cursor.getCount() > 0) {
                    while(!cursor.isAfterLast()) {
                        int step = sequenceB + 85;
                        sequenceA = step % 128;
                        if(step % 2 != 0) {
                            ret = ret + cursor.getInt(0);
                            cursor.moveToNext();
                        } else {
                            ret = ret + cursor.getInt(0);
                            cursor.moveToNext();
                        }
                    }
                }
                cursor.close();
                if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                    Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 536, 7).intern() + ret);
                }
            }
        }

        return ret;
    }

    public final void incrementCount(String id, int time) {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 87, 19).intern() + id + decryptString('\u2651', 0, 1).intern() + time);
        }
        int count = queryId(id, time);
        int rows = sumCounts(id);
        if(count != -1) {
            count = count + 1;
            if(rows < 167) {
                if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                    Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\u9944', 131, 14).intern() + id + decryptString('\u2651', 0, 1).intern() + time + decryptString('\u2651', 0, 1).intern() + count);
                }
                SQLiteDatabase db = this.helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(decryptString('\u163e', 86, 1).intern() + time, count);
                db.update(decryptString('\0', 23, 8).intern(), values, decryptString('\0', 79, 7).intern() + " = ?", new String[]{id});
            }
        } else {
            insertValue(id, time);
        }
    }

    public final void updateRoute(int routeId, ArrayList<String> entries) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        String itemsString = joinStrings(entries);
        ContentValues values = new ContentValues();
        values.put(decryptString('\0', 23, 8).intern(), itemsString);
        db.update(decryptString('\u53ab', 31, 8).intern(), values, decryptString('\0', 65, 3).intern() + routeId, null);
    }

    public final void saveRoute(ArrayList<String> routes, Location location) {
        String itemsString;
        SQLiteDatabase db = this.helper.getWritableDatabase();
        itemsString = joinStrings(routes);
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 11, 12).intern() + itemsString);
        }
        ContentValues values = new ContentValues();
        values.put(decryptString('\0', 23, 8).intern(), itemsString);
        long routeId = db.insert(decryptString('\u53ab', 31, 8).intern(), null, values);
        if(location != null) {
            ContentValues locationVals = new ContentValues();
            locationVals.put(decryptString('\ubee8', 39, 2).intern(), routeId);
            locationVals.put(decryptString('\0', 41, 3).intern(), location.getLatitude());
            locationVals.put(decryptString('\uffd2', 44, 3).intern(), location.getLongitude());
            locationVals.put(decryptString('\0', 47, 3).intern(), 1);
            db.insert(decryptString('\uee2a', 50, 15).intern(), null, locationVals);
        }
    }

    public final void pruneCounts(HashMap<String, Map<Integer, Integer>> counts) {
        for(String id : counts.keySet()) {
            Map<Integer, Integer> timeMap = counts.get(id);
            int idCount = 0;
            for(Integer timer : timeMap.keySet()) {
                idCount += timeMap.get(timer);
            }

            if(idCount == 1) {
                if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                    Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\ud2c9', 106, 15).intern() + id);
                }
                SQLiteDatabase db = this.helper.getWritableDatabase();
                db.delete(decryptString('\0', 23, 8).intern(), decryptString('\0', 79, 7).intern() + " = ?", new String[]{id});
                removeEntry(id);
            }
        }
    }

    private void removeEntry(String id) {
        ArrayList<TrackRecord> tracks = getEntries();
        for(int i = 0; i < tracks.size(); i++) {
            ArrayList<String> routeEntries = (tracks.get(i)).entries;
            if(routeEntries.contains(id)) {
                routeEntries.remove(id);
                updateRoute(tracks.get(i).id, routeEntries);
            }
        }
    }

    public final HashMap<String, Map<Integer, Integer>> getCounts() {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        HashMap<String, Map<Integer, Integer>> ret = new HashMap<String, Map<Integer, Integer>>();
        Cursor cursor = db.rawQuery(decryptString('\u433c', 282, 139).intern(), null);
        if(cursor != null) {
            int step = sequenceB + 35;
            sequenceA = step % 128;
            if(!cursor.isClosed()) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    // one value per hour of the day, stored after the id column
                    Map<Integer, Integer> timeVals = new HashMap<Integer, Integer>();
                    String id = cursor.getString(0);
                    for(int i = 0; i<24; i++) {
                        int innerStep = sequenceA + 51;
                        sequenceB = innerStep % 128;
                        timeVals.put(i, cursor.getInt(i+1));
                    }
                    ret.put(id, timeVals);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }

        return ret;
    }

    public final ArrayList<TrackRecord> getEntries() {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\u6d2d', 145, 12).intern());
        }
        SQLiteDatabase db = this.helper.getReadableDatabase();
        ArrayList<TrackRecord> retVals = new ArrayList<TrackRecord>();
        Cursor cursor = db.rawQuery(decryptString('\u4944', 157, 34).intern(), null);
        if(cursor != null) {
            if(!cursor.isClosed()) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    int step = sequenceB + 65;
                    sequenceA = step % 128;
                    if(step % 2 == 0) {
                        int id = cursor.getInt(0);
                        String routes = cursor.getString(1);
                        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 191, 8).intern() + id + decryptString('\u2651', 0, 1).intern() + routes);
                        }
                        ArrayList<String> entries = splitList(routes);
                        TrackRecord record = new TrackRecord(id, entries);
                        loadDetails(record);
                        retVals.add(record);
                        cursor.moveToNext();
                    } else {
                        int id = cursor.getInt(0);
                        String routes = cursor.getString(1);
                        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
                            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\0', 191, 8).intern() + id + decryptString('\u2651', 0, 1).intern() + routes);
                        }
                        ArrayList<String> entries = splitList(routes);
                        TrackRecord record = new TrackRecord(id, entries);
                        loadDetails(record);
                        retVals.add(record);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }

        return retVals;
    }

    public final TrackRecord loadEntry(int id) {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\u1fa1', 199, 10).intern());
        }
        SQLiteDatabase db = this.helper.getReadableDatabase();
        TrackRecord record = new TrackRecord(id, null);
        Cursor cursor = null;
        cursor = db.rawQuery(decryptString('\0', 209, 51).intern() + id, null);
        if(cursor != null) {
            int step = sequenceA + 1;
            sequenceB = step % 128;
            if (cursor.isClosed()) {
                return record;
            }
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                record.latitude = cursor.getDouble(0);
                record.longitude = cursor.getDouble(1);
                record.fixCount = cursor.getInt(2);
                cursor.moveToNext();
            }

            cursor.close();
        }
        return record;
    }

    private void loadDetails(TrackRecord record) {
        if((MobilityService.logFlags & MobilityService.debugLogFlag) > 0) {
            Log.i(decryptString('\u34d4', 1, 10).intern(), decryptString('\u23ef', 260, 22).intern());
        }
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(decryptString('\0', 209, 51).intern() + record.id, null);
        if(cursor != null) {
            int step = sequenceB + 67;
            sequenceA = step % 128;
            if(step % 2 == 0) {
                if (!cursor.isClosed()) {
                    cursor.moveToFirst();
                } else {
                    return;
                }
            } else {
                if(!cursor.isClosed()) {
                    cursor.moveToFirst();
                } else {
                    return;
                }
            }

            while(!cursor.isAfterLast()) {
                record.latitude = cursor.getDouble(0);
                record.longitude = cursor.getDouble(1);
                record.fixCount = cursor.getInt(2);
                cursor.moveToNext();
            }

            cursor.close();
        }
    }

    private static ArrayList<String> splitList(String stringItems) {
        ArrayList<String> items = new ArrayList<String>();
        String[] split = stringItems.split(decryptString('\u2651', 0, 1).intern());
        int i = 0;
        while(i < split.length) {
            items.add(split[i]);
            i++;
        }
        return items;
    }

    private static String joinStrings(ArrayList<String> items) {
        String retVal = "";
        if(items.size() > 0) {
            int i = 0;
            while(i < items.size()) {
                int step = sequenceB + 59;
                sequenceA = step % 128;
                if(step % 2 != 0) {
                    retVal = retVal + items.get(i) + decryptString('\u2651', 0, 1).intern();
                    i++;
                } else {
                    retVal = retVal + items.get(i) + decryptString('\u2651', 0, 1).intern();
                    i++;
                }
            }
            // drop the trailing separator
            retVal = retVal.substring(0, retVal.length() - 1);
        }
        return retVal;
    }

    public final String serialize() {
        StringBuffer buffer = new StringBuffer();
        ArrayList<TrackRecord> tracks = getEntries();
        HashMap<String, Map<Integer, Integer>> counts = getCounts();
        buffer.append(decryptString('\u230d', 709, 9).intern());
        for(int i = 0; i < tracks.size(); i++) {
            TrackRecord record = tracks.get(i);
            ArrayList<String> entries = record.entries;
            buffer.append(decryptString('\0', 718, 8).intern() + record.id + decryptString('\u99b1', 726, 1).intern());
            for(int j = 0; j < entries.size(); j++) {
                buffer.append(entries.get(j) + decryptString('\0', 727, 1).intern());
            }
            buffer.append(decryptString('\u99b1', 726, 1).intern());
            buffer.append(decryptString('\0', 728, 9).intern() + record.latitude + decryptString('\u2651', 0, 1).intern() + record.longitude);
            buffer.append(decryptString('\u99b1', 726, 1).intern());
        }
        buffer.append(decryptString('\0', 737, 14).intern());
        for(String id : counts.keySet()) {
            buffer.append(decryptString('\0', 751, 8).intern() + id + decryptString('\u99b1', 726, 1).intern());
            Map<Integer, Integer> timeValues = counts.get(id);
            for(int hours : timeValues.keySet()) {
                buffer.append(decryptString('\ua775', 759, 5).intern() + hours + decryptString('\ude18', 764, 7).intern() + timeValues.get(hours) + decryptString('\0', 727, 1).intern());
            }
            buffer.append(decryptString('\u99b1', 726, 1).intern());
        }
        return buffer.toString();
    }
}
