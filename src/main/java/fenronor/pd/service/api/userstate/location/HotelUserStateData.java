/*
 * Hotel state with no fields of its own; its constructors forward status, event time, confidence,
 * coordinates, POI name, extra data and special flag, or a Parcel, to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports a POI location state with a fixed type of HOTEL.
 */
public class HotelUserStateData extends PoiUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Each concrete Parcelable must expose a static CREATOR for Android to rebuild it; creator
     * supplies this class's one.
     */
    public static final Parcelable.Creator<HotelUserStateData> CREATOR = creator(HotelUserStateData.class);

    public HotelUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude,
            String name, String extraData, boolean isSpecial) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude, name, extraData, isSpecial);
    }

    public HotelUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateLocationType getType() {
        return UserStateLocationType.HOTEL;
    }
}
