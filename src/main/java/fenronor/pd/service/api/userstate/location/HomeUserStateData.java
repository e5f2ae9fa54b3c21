/*
 * Carries a HOME location user state: the base status, timestamp, confidence and trigger
 * coordinates, plus a second latitude/longitude pair. It moves between processes as a Parcelable.
 * The base fields are written first and the extra pair is appended after them, and CREATOR
 * rebuilds the object through the Parcel constructor.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeUserStateData extends LocationUserStateData {

    private static final long serialVersionUID = 1L;


    private double mLocationLatitude;
    private double mLocationLongitude;

    public HomeUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, 
            double longitude, double locationLatitude, double locationLongitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
        mLocationLatitude = locationLatitude;
        mLocationLongitude = locationLongitude;
    }


    public HomeUserStateData(Parcel in) {
        // Must read in the order writeToParcel writes: the base fields through super, then
        // latitude before longitude. Both values are doubles, so swapping the reads would silently
        // exchange them.
        super(in);
        mLocationLatitude = in.readDouble();
        mLocationLongitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(mLocationLatitude);
        dest.writeDouble(mLocationLongitude);
    }


    @Override
    public UserStateLocationType getType() {
        return UserStateLocationType.HOME;
    }

    public double getLocationLatitude() {
        return mLocationLatitude;
    }

    public double getLocationLongitude() {
        return mLocationLongitude;
    }

    /**
     * Android finds this field by name when unparcelling, for example when
     * extractLocationUserState reads the extras or when a parcelable list is read back.
     */
    public static final Parcelable.Creator<HomeUserStateData> CREATOR = new Parcelable.Creator<HomeUserStateData>() {
        @Override
        public HomeUserStateData createFromParcel(Parcel in) {
            return new HomeUserStateData(in);
        }

        @Override
        public HomeUserStateData[] newArray(int size) {
            return new HomeUserStateData[size];
        }
    };
}
