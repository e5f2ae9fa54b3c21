/*
 * Shopping mall state with no fields of its own; its constructors forward status, event time,
 * confidence, coordinates, POI name, extra data and special flag, or a Parcel, to
 * PoiUserStateData.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports a POI location state with a fixed type of MALL.
 */
public class ShoppingMallUserStateData extends PoiUserStateData {

    private static final long serialVersionUID = 1L;
    /**
     * Static CREATOR that Android needs on this concrete class to unparcel it, obtained from
     * creator with this class.
     */
    public static final Parcelable.Creator<ShoppingMallUserStateData> CREATOR = creator(ShoppingMallUserStateData.class);

    public ShoppingMallUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude,
            String name, String extraData, boolean isSpecial) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude, name, extraData, isSpecial);
    }

    public ShoppingMallUserStateData(Parcel in) {
        super(in);
    }

    @Override
    public UserStateLocationType getType() {
        return UserStateLocationType.MALL;
    }
}
