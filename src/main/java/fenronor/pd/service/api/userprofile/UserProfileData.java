package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds the UserProperty items of a user profile.
 */
public class UserProfileData implements Parcelable {

	private ArrayList<UserProperty> mUserProperties = new ArrayList<>();

	/**
	 * An intent parcelable generator. Read the ArrayList of user-properties
	 * from the given parcelable source.
	 */
	public static final Parcelable.Creator<UserProfileData> CREATOR = new Parcelable.Creator<UserProfileData>() {
		public final UserProfileData createFromParcel(Parcel in) {
			return new UserProfileData(in);
		}

		@Override
		public final UserProfileData[] newArray(int size) {
			return new UserProfileData[size];
		}
	};

	public UserProfileData(Parcel in) {
		// Reads only the property list, matching writeToParcel.
		this.mUserProperties = in.createTypedArrayList(UserProperty.CREATOR);
	}

	/**
	 * Constructor that takes all UserProfileData's data.
	 * 
	 * @param userProperties
	 */
	public UserProfileData(ArrayList<UserProperty> userProperties) {
		// Stores the caller's list itself, not a copy.
		this.mUserProperties = userProperties;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A list of all UserProperty that this UserProfileData can provide.
	 * 
	 * @return All UserProperty that this UserProfileData can provide.
	 */
	public ArrayList<UserProperty> getUserProperties() {
		return mUserProperties;
	}
	
	/**
	 * Checks if the user-profile-data is empty or not.
	 * 
	 * @return indication if data exists.
	 */
	public boolean isEmpty() {
		// Requires a non-null list.
		return mUserProperties.isEmpty();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the properties are written; this must stay in step with the Parcel constructor.
		out.writeTypedList(this.mUserProperties);
	}
}
