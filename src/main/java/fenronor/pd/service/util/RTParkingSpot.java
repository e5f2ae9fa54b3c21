/*
 * Holds one parking spot's position, type, age, four flags, accuracy radius and index in private
 * fields that have no setters. It carries them across Android Parcels. writeToParcel and
 * createFromParcel must handle the same ten values in the same order.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A single parking spot.
 */
public class RTParkingSpot implements Parcelable {
	
	private double mLat;
	private double mLng;	
	private int mType;
	private int mAge;
	private boolean mParkingAllowed;
	private boolean mParkingLot;
	private boolean mBusStation;
	private boolean mResidential;
	private int mAccuracyRadius;
	private long mIndex;

	public RTParkingSpot(double lat, double lng, int type, int age, boolean parkingAllowed, boolean parkingLot, boolean busStation, boolean residential, int accuracyRadius, long index) {
		mLat = lat;
		mLng = lng;
		mType = type;
		mAge = age;
		mParkingAllowed = parkingAllowed;
		mParkingLot = parkingLot;
		mBusStation = busStation;
		mResidential = residential;
		mAccuracyRadius = accuracyRadius;
		mIndex = index;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(mLat);
		dest.writeDouble(mLng);
		dest.writeInt(mType);
		dest.writeInt(mAge);
		// Each flag is written as 1 or 0, and createFromParcel reads any non-zero int back as
		// true.
		dest.writeInt(mParkingAllowed ? 1 : 0);
		dest.writeInt(mParkingLot ? 1 : 0);
		dest.writeInt(mBusStation ? 1 : 0);
		dest.writeInt(mResidential ? 1 : 0);
		dest.writeInt(mAccuracyRadius);
		// The index is written last. A new field must take the same position in both writeToParcel
		// and createFromParcel, or every value after it is read at the wrong offset.
		dest.writeLong(mIndex);
	}
	
	/**
	 * Android finds this field by name to rebuild instances, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Creator<RTParkingSpot> CREATOR = new Creator<RTParkingSpot>() {		
	    
        @Override
        public RTParkingSpot createFromParcel(Parcel source) {
            double lat = source.readDouble();
            double lng = source.readDouble();
            int type = source.readInt();
            int age = source.readInt();
            boolean parkingAllowed = source.readInt() != 0;
            boolean parkingLot = source.readInt() != 0;
            boolean busStation = source.readInt() != 0;
            boolean residential = source.readInt() != 0;
            int accuracyRadius = source.readInt();
            long index = source.readLong();
            
            return new RTParkingSpot(lat, lng, type, age, parkingAllowed, parkingLot, busStation, residential, accuracyRadius, index);
        }
        
        @Override
        public RTParkingSpot[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as
            // Parcelable.Creator expects.
            return new RTParkingSpot[size];
        }
    };

	public double getLat() {
		return mLat;
	}

	public double getLng() {
		return mLng;
	}

	public int getType() {
		return mType;
	}

	public int getAge() {
		return mAge;
	}

	public boolean isParkingAllowed() {
		return mParkingAllowed;
	}

	public boolean isParkingLot() {
		return mParkingLot;
	}

	public boolean isBusStation() {
		return mBusStation;
	}

	public boolean isResidential() {
		return mResidential;
	}

	public int getAccuracyRadius() {
		return mAccuracyRadius;
	}
	
	public long getIndex() {
		return mIndex;
	}

}
