package fenronor.mobility.internal;

import java.util.ArrayList;

/** A learned place: its route row, the Wi-Fi ids of its cluster and its averaged position. */
public final class TrackRecord {
    public int id;
    public ArrayList<String> entries;
    /** Latitude of the place. */
    public double latitude;
    /** Longitude of the place. */
    public double longitude;
    /** Number of fixes averaged into the position (at most 50). */
    public int fixCount;

    public TrackRecord(int id, ArrayList<String> entries) {
        this.id = id;
        this.entries = entries;
    }
}
