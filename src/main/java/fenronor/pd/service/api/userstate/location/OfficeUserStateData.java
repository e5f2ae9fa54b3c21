/*
 * Mirrors the home state for OFFICE: it extends the location state with a second
 * latitude/longitude pair and parcels that pair after the base fields. getType is fixed to OFFICE,
 * so only the class tells the two place kinds apart, since their fields are the same.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;
import android.os.Parcelable;

public class OfficeUserStateData extends LocationUserStateData {

    private static final long serialVersionUID = 1L;

    private double mLocationLatitude;
    private double mLocationLongitude;

    public OfficeUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude, double longitude,
            double locationLatitude, double locationLongitude) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude,  longitude);
        mLocationLatitude = locationLatitude;
        mLocationLongitude = locationLongitude;
    }

    public OfficeUserStateData(Parcel in) {
        // Reads the base fields first, then the two doubles in the order writeToParcel writes
        // them. Any field added here needs a matching write in the same position.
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

    /**
     * Without this static field, unparcelling an OfficeUserStateData fails, because Android looks
     * the field up on the concrete class.
     */
    public static final Parcelable.Creator<OfficeUserStateData> CREATOR = new Parcelable.Creator<OfficeUserStateData>() {
        @Override
        public OfficeUserStateData createFromParcel(Parcel in) {
            return new OfficeUserStateData(in);
        }

        @Override
        public OfficeUserStateData[] newArray(int size) {
            return new OfficeUserStateData[size];
        }
    };

    @Override
    public UserStateLocationType getType() {
        return UserStateLocationType.OFFICE;
    }

    public double getLocationLatitude() {
        return mLocationLatitude;
    }

    public double getLocationLongitude() {
        return mLocationLongitude;
    }
}
