/*
 * Collects location estimates in three groups: a primary list, a secondary list and lists keyed by
 * an index. Every add skips null estimates. merge appends another set's contents, while
 * mergeFallback only fills groups that are still empty here. size counts distinct beacon ids
 * across all groups rather than estimates.
 */
package com.fenbetia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObservationSet
        implements ResultSet {
    private final List<LocationEstimate> primary = new ArrayList<LocationEstimate>();

    private final List<LocationEstimate> secondary = new ArrayList<LocationEstimate>();

    private final MultiMap<Integer, LocationEstimate> byIndex = new MultiMap<Integer,
            LocationEstimate>();

    /**
     * Returns the live list, so changes made by callers alter this set.
     */
    public List<LocationEstimate> getPrimary() {
        return primary;
    }

    public void addPrimary(LocationEstimate estimate) {
        if (estimate != null)
            primary.add(estimate);
    }

    public void addIndexed(LocationEstimate estimate, int index) {
        if (estimate != null) {
            byIndex.add(index, estimate);
        }
    }

    public void merge(ObservationSet other) {
        // Nothing is deduplicated, so estimates held by both sets appear twice.
        primary.addAll(other.primary);
        secondary.addAll(other.secondary);
        byIndex.addAllFrom(other.byIndex);
    }

    public List<LocationEstimate> getSecondary() {
        return secondary;
    }

    public void addSecondary(LocationEstimate estimate) {
        if (estimate != null)
            secondary.add(estimate);
    }

    public void mergeFallback(ObservationSet other) {
        if (primary.isEmpty()) primary.addAll(other.primary);
        if (secondary.isEmpty()) secondary.addAll(other.secondary);

        for (Map.Entry<Integer, List<LocationEstimate>>
                entry : other.byIndex.entrySet()) {
            List<LocationEstimate> list = byIndex.get(entry.getKey());
            // The other set's list object is stored as is, not copied, so later additions under
            // that index through either set show up in both.
            if (list == null || list.isEmpty()) {
                byIndex.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public MultiMap<Integer, LocationEstimate> getIndexed() {
        return byIndex;
    }

    private static void collectKeys(Collection<LocationEstimate> estimates,
                                    Set<BeaconId> keys) {
        for (LocationEstimate estimate : estimates)
            keys.add(estimate.beaconId());
    }

    public Set<BeaconId> getKeys() {
        Set<BeaconId> keys = new HashSet<BeaconId>();

        collectKeys(primary, keys);
        collectKeys(secondary, keys);
        for (Collection<LocationEstimate> elements : byIndex.values())
            collectKeys(elements, keys);

        return keys;
    }

    @Override
    public int size() {
        // Builds a fresh key set on every call. One beacon with estimates in primary and under
        // index 3 counts as 1.
        return getKeys().size();
    }
}
