package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An entity that describes a property type.
 */
public class PropertyType implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A list of all providers for this PropertyType.
	 */
	private ArrayList<PropertyProvider> mPropertyProviders = new ArrayList<>();

	/**
	 * The name of this PropertyType.
	 */
	private String mName;

	/**
	 * The confidence that this PropertyType is a "True" PropertyType.
	 */
	private float mConfidence;

	/**
	 * Optional holder of extra information about this PropertyType.
	 */
	private transient JSONObject mExtraData = new JSONObject();

	public static final Parcelable.Creator<PropertyType> CREATOR = new Parcelable.Creator<PropertyType>() {
		public final PropertyType createFromParcel(Parcel in) {
			return new PropertyType(in);
		}

		public final PropertyType[] newArray(int size) {
			return new PropertyType[size];
		}

	};

	/**
	 * Extra data is never parcelled, so a parcelled copy keeps the empty initial object. A null
	 * name leaves confidence at 0 and the provider list empty.
	 */
	public PropertyType(Parcel in) {
		this.mName = in.readString();
		if (this.mName != null) {
			this.mConfidence = in.readFloat();
			this.mPropertyProviders = in.createTypedArrayList(PropertyProvider.CREATOR);
		}
	}

	/**
	 * Constructor that takes all PropertyType's data.
	 * 
	 * @param providers
	 * @param extraData
	 * @param name
	 * @param confidence
	 */
	public PropertyType(ArrayList<PropertyProvider> providers, JSONObject extraData, String name, float confidence) {
		// Lists and the JSON object are kept by reference, not copied.
		this.mPropertyProviders = providers;
		this.mExtraData = extraData;
		this.mName = name;
		this.mConfidence = confidence;
	}

	/**
	 * For Serialization
	 * 
	 * @param ois
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Must read in the order writeObject writes: providers, name, confidence. mExtraData is
		// transient and not written, and field initializers do not run during deserialization, so
		// it is null afterwards.
		mPropertyProviders = (ArrayList<PropertyProvider>) ois.readObject();
		mName = (String)ois.readObject();
		mConfidence = ois.readFloat();
	}
	
	/**
	 * For Serialization
	 * @param oos
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeObject(mPropertyProviders);
		oos.writeObject(mName);
		oos.writeFloat(mConfidence);
	}

	/**
	 * Add a PropertyProvider to this PropertyType.
	 * 
	 * @param provider
	 */
	public void addProvider(PropertyProvider provider) {
		// Adds without checking for an existing provider of the same name.
		this.mPropertyProviders.add(provider);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The confidence of this PropertyType.
	 * 
	 * @return A float number which represents the confidence of this
	 *         PropertyType is true.
	 */
	public float getConfidence() {
		return mConfidence;
	}

	/**
	 * The extra data of this PropertyType
	 * 
	 * @return The extra information as JSONObject
	 */
	public JSONObject getExtraData() {
		// May be null after Java deserialization or when the constructor was given null.
		return mExtraData;
	}

	/**
	 * The name of this PropertyType
	 * 
	 * @return The name of this PropertyType
	 */
	public String getName() {
		return mName;
	}

	/**
	 * A list of all PropertyProvider that provide this PropertyType.
	 * 
	 * @return All PropertyProvider that provide this PropertyType.
	 */
	public ArrayList<PropertyProvider> getPropertyProviders() {
		return mPropertyProviders;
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
		// The order name, confidence, providers must match the Parcel constructor, which reads no more after a null name.
		out.writeString(this.mName);
		if (this.mName != null) {
			out.writeFloat(this.mConfidence);
			out.writeTypedList(this.mPropertyProviders);
		}
	}

}
