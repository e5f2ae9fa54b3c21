/*
 * Football stadium state that stores nothing extra: both constructors hand status, event time,
 * confidence, coordinates, the POI's name, extra data and special flag, or a Parcel, straight on
 * to PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports a POI location state with a fixed type of FOOTBALL_STADIUM.
 */
public class FootballStadiumUserStateData extends PoiUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Android looks up a static CREATOR on the concrete class when reading it from a Parcel, so
     * creator builds one for this class.
     */
    public static final Parcelable.Creator<FootballStadiumUserStateData> CREATOR = creator(FootballStadiumUserStateData.class);

    public FootballStadiumUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude,
            String name, String extraData, boolean isSpecial) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude, name, extraData, isSpecial);
    }

    public FootballStadiumUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateLocationType getType() {
        return UserStateLocationType.FOOTBALL_STADIUM;
    }
}
