package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity that provides PropertyType(s) information.
 */
public class PropertyProvider implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A list of all PropertyType that this PropertyProvider provides.
	 */
	private ArrayList<PropertyType> mPropertyTypes = new ArrayList<>();
	/**
	 * The name of this PropertyProvider.
	 */
	private String mName;
	/**
	 * The confidence that this PropertyProvider is a "True" PropertyProvider.
	 */
	private float mConfidence;

	/**
	 * Rebuilds a provider from the fields written by writeToParcel.
	 */
	public static final Parcelable.Creator<PropertyProvider> CREATOR = new Parcelable.Creator<PropertyProvider>() {
		public final PropertyProvider createFromParcel(Parcel in) {
			return new PropertyProvider(in);
		}

		@Override
		public final PropertyProvider[] newArray(int size) {
			return new PropertyProvider[size];
		}

	};


	/**
	 * Reads name, confidence, then types, in the order writeToParcel writes them. With a null
	 * name, confidence stays 0 and the type list stays empty.
	 */
	public PropertyProvider(Parcel in) {
		this.mName = in.readString();
		if (this.mName != null) {
			this.mConfidence = in.readFloat();
			this.mPropertyTypes = in.createTypedArrayList(PropertyType.CREATOR);
		}
	}

	/**
	 * Constructor that takes all PropertyProvider data.
	 * 
	 * @param propertyTypes
	 *            A list of all PropertyType that this PropertyProvider
	 *            provides.
	 * @param name
	 *            The name of this PropertyProvider.
	 * @param confidence
	 *            The confidence of this PropertyProvider
	 */
	public PropertyProvider(ArrayList<PropertyType> propertyTypes, String name, float confidence) {
		// The caller's list is stored itself, not copied, so later changes to it show up here.
		this.mPropertyTypes = propertyTypes;
		this.mName = name;
		this.mConfidence = confidence;
	}
	

	/**
	 * For Serialization
	 * @param ois
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Must read in the same order writeObject writes: types, name, confidence.
		mPropertyTypes = (ArrayList<PropertyType>) ois.readObject();
		mName = (String)ois.readObject();
		mConfidence = ois.readFloat();
	}
	
	/**
	 * For Serialization
	 * @param oos
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeObject(mPropertyTypes);
		oos.writeObject(mName);
		oos.writeFloat(mConfidence);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The confidence of this PropertyProvider.
	 * 
	 * @return A float number which represents the confidence of this
	 *         PropertyProvider is true.
	 */
	public float getConfidence() {
		return mConfidence;
	}

	/**
	 * The name of this PropertyProvider.
	 * 
	 * @return The name of this PropertyProvider.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * A list of all PropertyType that this PropertyProvider provides.
	 * 
	 * @return All PropertyType that this PropertyProvider provides.
	 */
	public List<PropertyType> getPropertyTypes() {
		// Returns the internal list, so changes made through it alter this provider.
		return mPropertyTypes;
	}

	/**
	 * Update the confidence.
	 * 
	 * @param confidence
	 *            the new confidence.
	 */
	public void setConfidence(float confidence) {
		this.mConfidence = confidence;
	}

	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order name, confidence, types must match the Parcel constructor, which reads no more after a null name.
		out.writeString(this.mName);
		if (this.mName != null) {
			out.writeFloat(this.mConfidence);
			out.writeTypedList(this.mPropertyTypes);
		}
	}

}
