/*
 * Base for activity user states: getCategory answers Activity here, while getType is left to
 * subclasses, each returning one fixed UserStateActivityType. Both constructors only forward to
 * UserStateData, one with explicit values and one with a Parcel to read back from.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;

/**
 * Abstract, so each concrete subclass must declare its own Parcelable CREATOR.
 */
public abstract class ActivityUserStateData extends UserStateData {

    private static final long serialVersionUID = 1L;

    public ActivityUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude,
            double longitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
    }

    protected ActivityUserStateData(Parcel in) {
        super(in);
    }

    public abstract UserStateActivityType getType();

    @Override
    public UserStateCategory getCategory() {
        return UserStateCategory.Activity;
    }
}
