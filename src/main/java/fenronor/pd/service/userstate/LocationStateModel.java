/*
 * Represents an observed location by adding a location type to StateModel's timestamp and
 * confidence. Equality and hashing use only that type, so models observed at different times
 * compare equal.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import java.io.IOException;

public class LocationStateModel extends StateModel {
    private static final long serialVersionUID = 1;
    public UserStateLocationType locationType;

	//Serialization support

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		locationType = (UserStateLocationType) in.readObject();
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeObject(locationType);
	}

	public LocationStateModel(final long timestamp, final float confidence, final UserStateLocationType locationType) {
		super(timestamp, confidence);
		this.locationType = locationType;
	}

	@Override
	public boolean equals(final Object o) {
		// Requiring the exact class means a location model never equals an activity model.
		if (o == null || o.getClass() != this.getClass())
			return false;
		LocationStateModel other = (LocationStateModel) o;
		return other.locationType == this.locationType;
	}

	@Override
	public int hashCode() {
		// This hashes only the location type, which matches equals. A model built with a null type
		// throws NullPointerException here, for example when it is used as a map key.
		return locationType.hashCode();
	}
}
