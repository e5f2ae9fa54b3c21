/*
 * Base for location user states: getCategory answers Location here, while getType is left to
 * subclasses, each returning one fixed UserStateLocationType. Both constructors only forward to
 * UserStateData, one with explicit values and one with a Parcel to read back from.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;

/**
 * Abstract, so each concrete subclass must declare its own Parcelable CREATOR.
 */
public abstract class LocationUserStateData extends UserStateData {

    private static final long serialVersionUID = 1L;

    public LocationUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude,
            double longitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
    }

    protected LocationUserStateData(Parcel in) {
        super(in);
    }

    public abstract UserStateLocationType getType();

    @Override
    public UserStateCategory getCategory() {
        return UserStateCategory.Location;
    }
}
