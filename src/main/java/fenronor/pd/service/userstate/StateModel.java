package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * base class for all user states
 */
public abstract class StateModel implements Serializable {
    private static final long serialVersionUID = 1;
    private long timestamp; ///< the time when this state was observed
    public float confidence; ///< the confidence that user is indeed in this state, capped at 1

	@Override
	public abstract boolean equals(Object other);

	//Serialization support

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		confidence = in.readFloat();
		timestamp = in.readLong();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeFloat(confidence);
		out.writeLong(timestamp);
	}

	public StateModel(final long timestamp, final float confidence) {
		this.timestamp = timestamp;
		if (confidence > 1)
			this.confidence = 1;
		else
			this.confidence = confidence;
	}
}
