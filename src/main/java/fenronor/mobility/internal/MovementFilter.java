package fenronor.mobility.internal;

import android.location.Location;

public final class MovementFilter {
    private Location lastLocation;

    // A sample counts as a move when there is no earlier one, it is more than 10 s newer, or more than 3 m away.
    public final boolean isSignificantMove(Location locationSample) {
        Location location = this.lastLocation;
        boolean moved = true;
        try {
            if (location != null && locationSample.getTime() - location.getTime() <= 10000L) {
                if (location.distanceTo(locationSample) > 3.0f) {
                    this.lastLocation = locationSample;
                    return true;
                }
                moved = false;
            }
        } catch (Throwable e) {
            this.lastLocation = locationSample;
            throw e;
        }
        this.lastLocation = locationSample;
        return moved;
    }
}
