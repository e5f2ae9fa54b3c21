/*
 * Declares six lookups, each reading from a BitReader and able to throw ModelFormatException.
 * Three return a TowerEstimate for a scan request, a zone key or a scan window; two return a
 * LocationEstimate for a beacon; and one pairs a LocationEstimate with an Integer.
 */
package com.fenbetia;

public interface FeatureQuery {
    public TowerEstimate queryRange(ScanRequest request, long fromTs, long toTs, BitReader reader) throws
        ModelFormatException;
    public TowerEstimate queryByKey(ZoneKey zoneKey, BitReader reader) throws ModelFormatException;
    public TowerEstimate
        queryRangeByKey(ScanWindow window, long fromTs, long toTs, BitReader reader
    ) throws ModelFormatException;
    public LocationEstimate queryFirst(BeaconId beaconId, BitReader reader) throws
        ModelFormatException;
    public LocationEstimate queryLast(BeaconId beaconId, BitReader reader) throws
        ModelFormatException;
    public Pair<LocationEstimate, Integer>
        queryCounted(BeaconId beaconId, BitReader reader) throws ModelFormatException;
}
