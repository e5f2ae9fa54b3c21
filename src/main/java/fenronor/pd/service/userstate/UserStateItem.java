/*
 * Pairs a user state model with its status and serializes both in a fixed order. It derives the
 * category and a text label from the model's concrete class. Two items are equal when their models
 * are equal and their statuses are the same reference.
 */
package fenronor.pd.service.userstate;

import fenronor.mobility.internal.KeyScrambler;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.Serializable;

/**
 * A user state together with its status.
 */
public class UserStateItem implements Serializable {
    private static final long serialVersionUID = 1;
    public StateModel stateModel; ///< the specific details of the current state, and its category
    public UserStateStatus status; ///< the status of this state

	/**
	 * Reads the model first and then the status, the same order writeObject uses. Reordering only
	 * one side would break the casts.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		stateModel = (StateModel) in.readObject();
		status = (UserStateStatus) in.readObject();
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeObject(stateModel);
		out.writeObject(status);
	}

	/**
	 * Only ActivityStateModel and LocationStateModel have a category. Any other StateModel
	 * subclass throws IllegalStateException.
	 */
	public final UserStateCategory getCategory() {
		UserStateCategory result;
		if (stateModel instanceof ActivityStateModel) {
			phase = (tick + 41) % 128;
			result = UserStateCategory.Activity;
		}
		else {
			if (stateModel instanceof LocationStateModel) {
				result = UserStateCategory.Location;
			}
			else {
				throw new IllegalStateException(decrypt(new int[]{}, 24).intern());
			}
		}
		return result;
	}

	public UserStateItem(@NonNull final StateModel stateModel, final UserStateStatus status) {
		this.stateModel = stateModel;
		this.status = status;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		final UserStateItem other = (UserStateItem) o;
		// Delegates to the model's equals, so timestamp and confidence play no part. A null
		// stateModel in the other item throws NullPointerException.
		return other.stateModel.equals(stateModel) && other.status == this.status;
	}

	@Override
	public String toString() {
		// Builds the label from the model's type name and the status name, placed between strings
		// returned by decrypt. Model classes other than the two known ones throw, as in
		// getCategory.
		StringBuilder stringBuilder = new StringBuilder();
		String typeStr;
		if (stateModel instanceof ActivityStateModel) {
			typeStr = ((ActivityStateModel) stateModel).activityType.name();
		}
		else {
			if (stateModel instanceof LocationStateModel) {
				tick = (phase + 81) % 128;
				typeStr = ((LocationStateModel) stateModel).locationType.name();
			}
			else {
				throw new IllegalStateException(decrypt(new int[]{}, 24).intern());
			}
		}
		stringBuilder.append(decrypt(new int[]{}, 1).intern()).append(typeStr).append(decrypt(new int[]{}, 1).intern()).append(status.name()).append(decrypt(new int[]{}, 1).intern());
		return stringBuilder.toString();
	}

    private static int[] cipherKey = {};
    private static int tick = 0;
    private static int phase = 1;

    /**
     * Reads the input ints in pairs and splits each int into its high and low 16-bit chars. Each
     * four-char block goes through KeyScrambler.encryptBlock with a copy of cipherKey, and the
     * first size chars are returned. An odd input length makes the read of encryptedChars[i + 1]
     * go out of bounds.
     */
    private static String decrypt(int[] encryptedChars , int size){
        final char[] chars = new char[4];
        final char[] result = new char[encryptedChars.length << 1];

        final int[] key = cipherKey.clone();

        int i = 0;

        while(i < encryptedChars.length){

            int next = tick + 15;
            phase = next % 128;
            if (next % 2 == 0) {

            }

            chars[0] = (char) (encryptedChars[i] >>> 16);
            chars[1] = (char) encryptedChars[i];
            chars[2] = (char) (encryptedChars[i + 1] >>> 16);
            chars[3] = (char) encryptedChars[i + 1];
            KeyScrambler.encryptBlock(chars, key);
            result[i << 1] = chars[0];
            result[(i << 1) + 1] = chars[1];
            result[(i << 1) + 2] = chars[2];
            result[(i << 1) + 3] = chars[3];
            i += 2;
        }

        return new String(result, 0, size);
    }

}
