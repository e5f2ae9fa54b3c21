/*
 * Driving state with no fields of its own: both constructors hand status, event time, confidence
 * and coordinates, or a Parcel, on to ActivityUserStateData.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports the activity state with a fixed type of DRIVING.
 */
public class DrivingUserStateData extends ActivityUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * The concrete class must carry its own static CREATOR for Android to rebuild it from a
     * Parcel; creator builds it for this class.
     */
    public static final Parcelable.Creator<DrivingUserStateData> CREATOR = creator(DrivingUserStateData.class);

    public DrivingUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
    }

    public DrivingUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateActivityType getType() {
        return UserStateActivityType.DRIVING;
    }
}
