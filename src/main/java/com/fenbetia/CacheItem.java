package com.fenbetia;

/** A location fix. */
public class CacheItem implements ClockStamped {
    private Clock clock;
    private long timestamp;
    private double latitude;
    private double longitude;
    private int count;
    private Integer floor;
    private int mcc, mnc, lac, cid;
    private boolean signal;
    private Float accuracy;
    private int flags;

    public CacheItem() {
    }

    @Override
    public Clock getClock() {
        return clock;
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Wall-clock time of the fix. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The number of observations behind the fix. */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean hasFloor() {
        return floor != null;
    }

    public int getFloor() {
        return floor;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getLac() {
        return lac;
    }

    public int getCid() {
        return cid;
    }

    public boolean hasSignal() {
        return signal;
    }

    public boolean hasAccuracy() {
        return accuracy != null;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getFlags() {
        return flags;
    }

    /** Plainest reading: fixes rank by their flags (source kind) and score by their observation count. */
    public int rank() {
        return flags;
    }

    public int score() {
        return count;
    }

    public CacheItem copy() {
        CacheItem c = new CacheItem();
        c.clock = clock == null ? null : Clock.offsetFrom(0, clock);
        c.timestamp = timestamp;
        c.latitude = latitude;
        c.longitude = longitude;
        c.count = count;
        c.floor = floor;
        c.mcc = mcc;
        c.mnc = mnc;
        c.lac = lac;
        c.cid = cid;
        c.signal = signal;
        c.accuracy = accuracy;
        c.flags = flags;
        return c;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + " n=" + count + " t=" + timestamp;
    }
}
