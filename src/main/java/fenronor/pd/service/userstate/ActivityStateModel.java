/*
 * Represents an observed activity by adding an activity type to the timestamp and confidence that
 * StateModel keeps. Two models are equal when their activity types are the same reference,
 * whatever their timestamp or confidence.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;

import android.support.annotation.NonNull;

import java.io.IOException;

public class ActivityStateModel extends StateModel {
    private static final long serialVersionUID = 1;
    public UserStateActivityType activityType;

	//Serialization support

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Restores only the activity type. StateModel's own readObject restores confidence and
		// timestamp, so this must stay in step with writeObject.
		activityType = (UserStateActivityType) in.readObject();
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeObject(activityType);
	}

	public ActivityStateModel(final long timestamp, final float confidence, @NonNull final UserStateActivityType activityType) {
		super(timestamp, confidence);
		this.activityType = activityType;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null || o.getClass() != this.getClass())
			return false;
		// Because of this, a map keyed by these models holds one entry per activity type.
		return ((ActivityStateModel) o).activityType == activityType;
	}

	@Override
	public int hashCode() {
		return activityType.hashCode();
	}
}
