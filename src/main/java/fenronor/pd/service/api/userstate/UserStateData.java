package fenronor.pd.service.api.userstate;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Represent a user state information.
 * Used internally but can also be used by the client.
 *
 */
public abstract class UserStateData implements Parcelable, Serializable {

    /**
     * Also Serializable, and its serialized form covers every field below, independent of the
     * Parcel layout.
     */
    private static final long serialVersionUID = 1L;
    private UserStateStatus mUserStateStatus;
    private long mEventTimestamp;
    private float mConfidenceLevel;
    private double mLatitude;
    private double mLongitude;

    public UserStateData(UserStateStatus userStateStatus,
                         long eventTimestamp,
                         float confidenceLevel,
                         double latitude,
                         double longitude) {

        this.mUserStateStatus = userStateStatus;
        this.mEventTimestamp = eventTimestamp;
        this.mConfidenceLevel = confidenceLevel;
        mLatitude = latitude;
        mLongitude = longitude;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Subclass constructors must call
     * this first and then read their own fields.
     */
    protected UserStateData(Parcel in) {
        // The status travels as its enum ordinal, so reordering UserStateStatus constants changes
        // what a parcel decodes to. An out-of-range value throws ArrayIndexOutOfBoundsException.
        mUserStateStatus = UserStateStatus.values()[in.readInt()];
        mEventTimestamp = in.readLong();
        mConfidenceLevel = in.readFloat();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    /**
     * @return confidence level for the endState to be true
     */
    public float getConfidenceLevel() {
        return mConfidenceLevel;
    }

    /**
     * @return this is the event timestamp for when we transitioned into this endState
     */
    public long getEventTimestamp() {
        return mEventTimestamp;
    }

    /**
     * @return the latitude in which the state was triggered
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * @return the longitude in which the state was triggered
     */
    public double getLongitude() {
        return mLongitude;
    }

    public abstract UserStateCategory getCategory();

    /**
     * @return the status of the user state
     */
    public UserStateStatus getUserStateStatus() {
        return mUserStateStatus;
    }

    /**
     * Builds the CREATOR of a concrete subclass from its public Parcel constructor.
     */
    protected static <T extends UserStateData> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                try {
                    return type.getConstructor(Parcel.class).newInstance(in);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mUserStateStatus must be non-null here, or ordinal() throws NullPointerException.
        dest.writeInt(mUserStateStatus.ordinal());
        dest.writeLong(mEventTimestamp);
        dest.writeFloat(mConfidenceLevel);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

}
