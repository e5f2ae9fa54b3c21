package fenronor.pd.service.api.userprofile;

import fenronor.mobility.internal.UserPropertyCopier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A property that describes the user.
 */
public class UserProperty implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A list of all PropertyType related to this UserProperty.
	 */
	private ArrayList<PropertyType> mPropertyTypes = new ArrayList<>();

	/**
	 * A list of all PropertyProvider related to this UserProperty.
	 */
	private ArrayList<PropertyProvider> mPropertyProviders = new ArrayList<>();

	/**
	 * The name of this UserProperty.
	 */
	private String mName;

	/**
	 * The confidence for this UserProperty.
	 */
	private float mConfidence;


	/**
	 * An intent parcelable generator. Read the ArrayList of PropertyProvider
	 * and PropertyType from the given parcelable source.
	 */
	public static final Parcelable.Creator<UserProperty> CREATOR = new Parcelable.Creator<UserProperty>() {
		public final UserProperty createFromParcel(Parcel in) {
			return new UserProperty(in);
		}

		@Override
		public final UserProperty[] newArray(int size) {
			return new UserProperty[size];
		}
	};

	/**
	 * The order name, confidence, types, providers must match writeToParcel.
	 */
	public UserProperty(Parcel in) {
		this.mName = in.readString();
		this.mConfidence = in.readFloat();
		this.mPropertyTypes = in.createTypedArrayList(PropertyType.CREATOR);
		this.mPropertyProviders = in.createTypedArrayList(PropertyProvider.CREATOR);
	}

	/**
	 * Constructor that takes all UserProperty's data.
	 * 
	 * @param propertyTypes
	 * @param propertyProviders
	 * @param name
	 * @param confidence
	 */
	public UserProperty(String name, float confidence, ArrayList<PropertyType> propertyTypes,
			ArrayList<PropertyProvider> propertyProviders) {
		this.mName = name;
		this.mConfidence = confidence;
		// Both lists are kept by reference, not copied.
		this.mPropertyTypes = propertyTypes;
		this.mPropertyProviders = propertyProviders;
	}
	
	
	/**
	 * For Serialization
	 * @param ois
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Must read in the order writeObject writes: name, confidence, types, providers.
		mName = (String)ois.readObject();
		mConfidence = ois.readFloat();
		mPropertyTypes = (ArrayList<PropertyType>) ois.readObject();
		mPropertyProviders = (ArrayList<PropertyProvider>) ois.readObject();
	}
	
	/**
	 * For Serialization
	 * @param oos
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeObject(mName);
		oos.writeFloat(mConfidence);
		oos.writeObject(mPropertyTypes);
		oos.writeObject(mPropertyProviders);
	}
	
	/**
	 * Creates a deep copy of itself
	 * @return A deep copy of this {@link UserProperty}
	 */
	public UserProperty deepCopy(){
		// Casts the result, so copyUserProperty must return a UserProperty.
		return (UserProperty) UserPropertyCopier.copyUserProperty(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The confidence of this UserProperty.
	 * 
	 * @return A float number which represents the confidence of this
	 *         UserProperty is true.
	 */
	public float getConfidence() {
		return mConfidence;
	}

	/**
	 * The name of this UserProperty.
	 * 
	 * @return The name of this UserProperty.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * A list of all PropertyProvider that are providers of this UserProperty
	 * 
	 * @return All PropertyProvider that are providers of this UserProperty.
	 */
	public ArrayList<PropertyProvider> getPropertyProviders() {
		return mPropertyProviders;
	}

	/**
	 * A list of all PropertyType related to this UserProperty.
	 * 
	 * @return All PropertyType related to this UserProperty.
	 */
	public ArrayList<PropertyType> getPropertyTypes() {
		return mPropertyTypes;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("[");

		result.append("Name: " + mName + ";");
		result.append("Confidence: " + mConfidence + ";");

		// Providers are left out of the text.
		for (PropertyType pt : mPropertyTypes) {
			result.append("Type: " + pt.getName() + ";" + "Confidence: " + pt.getConfidence() + ";");
		}
		result.append("]");

		return result.toString();
	}

	/**
	 * Update the existing PropertyProviders with the given PropertyProviders
	 * information.
	 * 
	 * @param providers
	 */
	public void updateProviders(ArrayList<PropertyProvider> providers) {
		// Nothing to update without a list.
		if (providers == null) {
			return;
		}

		// Replace same-named providers that have a lower confidence
		for (PropertyProvider newProvider : providers) {
			// Names match ignoring case. Only names already present are touched; new names are
			// never added. A provider is replaced only by a strictly higher confidence, and the
			// replacement goes to the end of the list.
			for (PropertyProvider existProvider : this.mPropertyProviders) {
				if (existProvider.getName().equalsIgnoreCase(newProvider.getName())) {
					if (existProvider.getConfidence() < newProvider.getConfidence()) {
						// The list being iterated is changed here; the break right after stops the
						// for-each before it reads the altered list again.
						this.mPropertyProviders.remove(existProvider);
						this.mPropertyProviders.add(newProvider);
						break;
					}
				}
			}
		}

	}

	/**
	 * Update the existing PropertyTypes with the given PropertyTypes
	 * information.
	 * 
	 * @param propertyTypes
	 */
	public void updateTypes(ArrayList<PropertyType> propertyTypes) {
		// Nothing to update without a list.
		if (propertyTypes == null) {
			return;
		}

		// Replace same-named types that have a lower confidence
		for (PropertyType newType : propertyTypes) {
			// Same rules as updateProviders: case-insensitive name match, strictly higher
			// confidence, no additions, and the replacement moves to the end.
			for (PropertyType existType : this.mPropertyTypes) {
				if (existType.getName().equalsIgnoreCase(newType.getName())) {
					if (existType.getConfidence() < newType.getConfidence()) {
						// The break below ends iteration before the modified list is read again.
						this.mPropertyTypes.remove(existType);
						this.mPropertyTypes.add(newType);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order name, confidence, types, providers must match the Parcel constructor.
		out.writeString(this.mName);
		out.writeFloat(this.mConfidence);
		out.writeTypedList(this.mPropertyTypes);
		out.writeTypedList(this.mPropertyProviders);
	}
	

}
