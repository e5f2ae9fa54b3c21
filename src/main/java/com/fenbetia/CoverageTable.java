/*
 * Maps each beacon to a row of required features, with every feature starting at -1. It counts how
 * many rows hold an entry for every required feature.
 */
package com.fenbetia;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CoverageTable extends HashMap<BeaconId, Map<Feature, Integer>> {
    private CoverageTable() {}

    static CoverageTable create(List<Key> keys, Set<Feature> requiredFeatures) {
        CoverageTable table = new CoverageTable();
        // With no required features the table stays empty, and countCovering then returns 0.
        if (!requiredFeatures.isEmpty()) {
            Map<Feature, Integer> template = new EnumMap<Feature, Integer>(Feature.class);
            for (Feature f : requiredFeatures)
                template.put(f, -1);

            for (Key key : keys)
                table.put(key.beaconId(), new EnumMap<Feature, Integer>(template));
        }
        return table;
    }

    int countCovering(Set<Feature> requiredFeatures) {
        int count = 0;
        for (Map<Feature, Integer> row : values()) {
            assert row.size() <= requiredFeatures.size();

            // Only the row size is compared, not the values. With features {A, B}, a row holding
            // only A is not counted.
            if (row.size() >= requiredFeatures.size())
                ++count;
        }
        return count;
    }
}
