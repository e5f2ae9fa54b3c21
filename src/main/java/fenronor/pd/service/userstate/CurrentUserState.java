/*
 * Maps each user state model to its status data and serializes the whole map as one object. The
 * models' equals and hashCode look only at their activity or location type, so a newer model of
 * the same type replaces the older key's value.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateData;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CurrentUserState implements Serializable {
    private static final long serialVersionUID = 1;
    public Map<StateModel, UserStateData> states;

	//Serialization support

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		states = (java.util.Map) in.readObject();
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeObject(states);
	}

	public CurrentUserState() {
		states = new HashMap<>();
	}
}
