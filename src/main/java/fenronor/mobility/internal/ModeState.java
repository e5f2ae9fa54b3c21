/*
 * Bundles one work mode with its group state, POI storage and descriptor; only task can change,
 * holding the mode's current query once one is assigned.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.poi.WorkMode;

public final class ModeState {

    final PoiGroupState state;

    final PoiStorage store;

    final ModeDescriptor descriptor;

    final WorkMode mode;

    LocationQueryTask task;

    public ModeState(PoiGroupState state, PoiStorage store, ModeDescriptor descriptor, WorkMode mode) {
        this.state = state;
        this.store = store;
        this.descriptor = descriptor;
        this.mode = mode;
    }
}
