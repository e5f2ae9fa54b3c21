package fenronor.mobility.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaceMerger {

    PlacePreferences store;
    SystemTimeSource clock;
    RouteDatabase associations;

    private static long key = 5496349626164461521L;
    static int counter = 0;
    static int counterRemainder = 1;

    public PlaceMerger(RouteDatabase associations, PlacePreferences store, SystemTimeSource clock){
        this.associations = associations;
        this.store = store;
        this.clock = clock;
    }

    // The first character seeds the XOR mask applied to every following character.
    static String decode(String text) {
        char[] chars = text.toCharArray();
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        for (int index = 1; index < chars.length; index++) {
            counterRemainder = (counter + 75) % 128;
            result[index - 1] = (char) (chars[index] ^ index * seed ^ key);
        }
        return new String(result);
    }

    // Picks the record with the highest total over slots 0-5 and the one with the highest total over slots 11-15.
    static ArrayList<TrackRecord> selectTopPlaces(HashMap placeCounts, ArrayList<TrackRecord> records) {
        Map<TrackRecord, Integer> firstRangeTotals = new HashMap<>();
        Map<TrackRecord, Integer> secondRangeTotals = new HashMap<>();
        ArrayList<TrackRecord> result = new ArrayList<>();
        for (int index = 0; index < records.size(); index++) {
            TrackRecord record = records.get(index);
            List entries = record.entries;
            int secondTotal = 0;
            int firstTotal = 0;
            for (int entryIndex = 0; entryIndex < entries.size(); entryIndex++) {
                Map counts = (Map) placeCounts.get(entries.get(entryIndex));
                if (counts != null) {
                    // The totals keep adding up across all of the record's entries, so the last
                    // put holds the sum over every entry with counts.
                    for (int slot = 0; slot < 6; slot++) {
                        Integer count = (Integer) counts.get(slot);
                        firstTotal = count != null ? count + firstTotal : firstTotal;
                    }
                    firstRangeTotals.put(record, firstTotal);
                    for (int slot = 11; slot < 16; slot++) {
                        Integer count = (Integer) counts.get(slot);
                        secondTotal = count != null ? count + secondTotal : secondTotal;
                    }
                    secondRangeTotals.put(record, secondTotal);
                }
            }
        }
        int bestFirst = 0;
        TrackRecord firstBest = null;
        // Ties go to whichever record HashMap iteration reaches first. If no total is above zero,
        // null is added, so the result always has two slots that may be null or the same record.
        for (Map.Entry<TrackRecord, Integer> entry : firstRangeTotals.entrySet()) {
            if (entry.getValue() > bestFirst) {
                bestFirst = entry.getValue();
                firstBest = entry.getKey();
            }
        }
        result.add(firstBest);
        int bestSecond = 0;
        TrackRecord secondBest = null;
        for (Map.Entry<TrackRecord, Integer> entry : secondRangeTotals.entrySet()) {
            if (entry.getValue() > bestSecond) {
                bestSecond = entry.getValue();
                secondBest = entry.getKey();
            }
        }
        result.add(secondBest);
        return result;
    }

    static void updatePlaceCluster(RouteDatabase store, ArrayList<TrackRecord> records, ArrayList newEntries, Location fix) {
        boolean merged = false;
        for (int index = 0; index < records.size() && !merged; index++) {
            TrackRecord record = records.get(index);
            List larger = record.entries;
            List smaller;
            // Swap so the shorter list is scanned against the longer one; on equal sizes the
            // record's own list is scanned and newEntries becomes the larger.
            if (larger.size() > newEntries.size()) {
                smaller = newEntries;
            } else {
                smaller = larger;
                larger = newEntries;
            }
            int missing = 0;
            int matched = 0;
            List missingEntries = new ArrayList();
            for (int entryIndex = 0; entryIndex < smaller.size(); entryIndex++) {
                if (!larger.contains(smaller.get(entryIndex))) {
                    missing++;
                    missingEntries.add(smaller.get(entryIndex));
                } else {
                    matched++;
                }
            }
            boolean overlaps;
            // A full subset and a partial overlap both count as a match, and a partial one appends
            // the unmatched entries to the larger list in place. That list may be record.entries
            // or newEntries. Lists with no shared entry are never merged.
            if (missing == 0) {
                overlaps = true;
            } else if (matched > 0) {
                larger.addAll(missingEntries);
                overlaps = true;
            } else {
                overlaps = false;
            }
            if (overlaps) {
                merged = true;
                // Compares sizes after any in-place append; the route is rewritten only when the
                // new list ends up longer.
                if (newEntries.size() > record.entries.size()) {
                    store.updateRoute(record.id, newEntries);
                }
                // A fix with latitude or longitude exactly 0.0 is treated as absent and leaves the
                // stored position unchanged.
                if (fix != null && fix.getLatitude() != 0.0 && fix.getLongitude() != 0.0) {
                    int id = record.id;
                    store.helper.getWritableDatabase();
                    TrackRecord stored = store.loadEntry(id);
                    // The fixCount field counts the fixes already averaged into the position.
                    double weight = stored.fixCount;
                    if (weight != 0.0) {
                        // Weighted running average of the stored position, weight capped at 50.
                        double latitude = 1.0 / (1.0 + weight) * fix.getLatitude() + weight / (1.0 + weight) * stored.latitude;
                        double longitude = 1.0 / (1.0 + weight) * fix.getLongitude() + weight / (1.0 + weight) * stored.longitude;
                        stored.latitude = latitude;
                        stored.longitude = longitude;
                        // With weight 3, a stored latitude of 10 and a new fix at 14 give 0.25*14
                        // + 0.75*10 = 11, and the count becomes 4. The cap keeps each new fix at a
                        // weight of at least 1/51.
                        stored.fixCount = Math.min((int) (weight + 1.0), 50);
                    } else {
                        stored.latitude = fix.getLatitude();
                        stored.longitude = fix.getLongitude();
                        stored.fixCount = 1;
                    }
                    SQLiteDatabase database = store.helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(RouteDatabase.decryptString('\0', 41, 3).intern(), Double.valueOf(stored.latitude));
                    values.put(RouteDatabase.decryptString('\uffd2', 44, 3).intern(), Double.valueOf(stored.longitude));
                    values.put(RouteDatabase.decryptString('\0', 47, 3).intern(), Integer.valueOf(stored.fixCount));
                    database.update(RouteDatabase.decryptString('\uee2a', 50, 15).intern(), values,
                            RouteDatabase.decryptString('\0', 65, 3).intern() + stored.id, null);
                }
            }
        }
        // Only the first overlapping record is merged; if none overlaps, the entries and fix are
        // saved as a new route.
        if (!merged) {
            store.saveRoute(newEntries, fix);
        }
    }
}
