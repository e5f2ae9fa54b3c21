/*
 * Sleep state with no fields of its own: both constructors pass status, event time, confidence and
 * coordinates unchanged to ActivityUserStateData.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports the activity state with a fixed type of ASLEEP.
 */
public class AsleepUserStateData extends ActivityUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Android looks up a Parcelable's static CREATOR on the concrete class, so this one is built
     * by creator for this class.
     */
    public static final Parcelable.Creator<AsleepUserStateData> CREATOR = creator(AsleepUserStateData.class);

    public AsleepUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
    }

    public AsleepUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateActivityType getType() {
        return UserStateActivityType.ASLEEP;
    }
}
