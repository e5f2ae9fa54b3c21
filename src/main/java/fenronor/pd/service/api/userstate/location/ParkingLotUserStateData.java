/*
 * Parking lot state that stores nothing extra: both constructors hand status, event time,
 * confidence, coordinates and the POI's name, extra data and special flag, or a Parcel, on to
 * PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports a POI location state with a fixed type of PARKING_LOT.
 */
public class ParkingLotUserStateData extends PoiUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Android rebuilds this class from a Parcel through its own static CREATOR, which creator
     * builds for this class.
     */
    public static final Parcelable.Creator<ParkingLotUserStateData> CREATOR = creator(ParkingLotUserStateData.class);

    public ParkingLotUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude,
            String name, String extraData, boolean isSpecial) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude, name, extraData, isSpecial);
    }

    public ParkingLotUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateLocationType getType() {
        return UserStateLocationType.PARKING_LOT;
    }
}
