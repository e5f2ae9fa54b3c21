/*
 * Running state adding no fields; its constructors pass status, event time, confidence and
 * coordinates, or a Parcel, straight to ActivityUserStateData.
 */
package fenronor.pd.service.api.userstate.activity;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports the activity state with a fixed type of RUNNING.
 */
public class RunningUserStateData extends ActivityUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Android rebuilds Parcelables through a static CREATOR on the concrete class, so this one is
     * obtained from creator with this class.
     */
    public static final Parcelable.Creator<RunningUserStateData> CREATOR = creator(RunningUserStateData.class);

    public RunningUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
    }

    public RunningUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateActivityType getType() {
        return UserStateActivityType.RUNNING;
    }
}
