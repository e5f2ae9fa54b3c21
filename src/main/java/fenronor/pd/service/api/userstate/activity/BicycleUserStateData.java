/*
 * Cycling state that stores nothing extra; its constructors forward status, event time, confidence
 * and coordinates, or a Parcel, to ActivityUserStateData.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports the activity state with a fixed type of CYCLING.
 */
public class BicycleUserStateData extends ActivityUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Parcelable readers need a static CREATOR on each concrete class, so it is made here from
     * creator with this class.
     */
    public static final Parcelable.Creator<BicycleUserStateData> CREATOR = creator(BicycleUserStateData.class);

    public BicycleUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
    }

    public BicycleUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateActivityType getType() {
        return UserStateActivityType.CYCLING;
    }
}
