/*
 * Adds a name, free-form extra text and a special flag to a location user state, and appends them
 * to the parcel after the base fields. Because the class is abstract it declares no CREATOR, so
 * each concrete subclass must supply one that calls its Parcel constructor.
 */
package fenronor.pd.service.api.userstate.location;

import fenronor.pd.service.api.userstate.UserStateStatus;

import android.os.Parcel;

public abstract class PoiUserStateData extends LocationUserStateData {

    private static final long serialVersionUID = 1L;
    private String mName;
    private String mExtraData;
    private boolean mIsSpecial;

    public PoiUserStateData(UserStateStatus userStateStatus, long eventTimestamp, float confidenceLevel, double latitude,
            double longitude, String name, String extraData, boolean isSpecial) {
        super(userStateStatus, eventTimestamp, confidenceLevel, latitude, longitude);
        this.mName = name;
        this.mExtraData = extraData;
        this.mIsSpecial = isSpecial;
    }

    protected PoiUserStateData(Parcel in) {
        super(in);
        mName = in.readString();
        mExtraData = in.readString();
        // Only a byte of exactly 1 reads as true. writeToParcel writes only 1 or 0, so a round
        // trip keeps the flag.
        mIsSpecial = in.readByte() == 1;
    }

    /**
     * @return the Poi's name
     */
    public String getName() {
        return mName;
    }

    /**
     * @return additional data about the Poi
     * could be null;
     */
    public String getExtraData() {
        return mExtraData;
    }

    /**
     * @return true if this is a special Poi
     */
    public boolean isSpecial() {
        return mIsSpecial;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel accepts null strings, so a null name or null extra data comes back as null.
        dest.writeString(mName);
        dest.writeString(mExtraData);
        dest.writeByte((byte) (mIsSpecial ? 1 : 0));
    }

}
