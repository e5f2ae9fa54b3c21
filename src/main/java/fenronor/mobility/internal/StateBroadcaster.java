/*
 * Sends user states from UserStateTracker to other components as intent broadcasts through the
 * service. broadcastEvents sends the whole list of states, and broadcastState sends the tracker's
 * stored state for one given state. Action names and extra keys are produced by decodeText.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.userstate.StateModel;

import android.content.Intent;
import android.os.Parcelable;

/**
 * Broadcasts user state updates from the mobility service.
 */

public final class StateBroadcaster {
 MobilityService service;
 ConfidenceThresholdConfig config;
 private UserStateTracker store;
 /**
  * XORed into every character that decodeText produces.
  */
 private static char decodeKey = (char)2261;
 
    public StateBroadcaster(MobilityService service, ConfidenceThresholdConfig config, UserStateTracker store) {
        this.service = service;
        this.config = config;
        this.store = store;
    }

 
 /**
  * Decodes an obfuscated string constant.
  */
 static String decodeText(String input, char seed, String mixKey, int offset, String salt) {
  // salt must have at least 4 characters, because workArray[(i + 3) % 4] reads indexes 0 to 3.
  // mixKey needs at least 3 characters for extraArray[2].
  char[] seedArray = (char[])salt.toCharArray();
  char[] mixKeyArray = (char[])mixKey.toCharArray();
  char[] inputArray = (char[])input.toCharArray();
  char[] workArray = (char[])seedArray.clone();
  char[] extraArray = (char[])mixKeyArray.clone();
  // Only the copies are changed. The seed alters the first working character and the offset alters
  // the third character of the mix key before any mixing.
  workArray[0] = (char)(workArray[0] ^ seed);
  extraArray[2] = (char)(extraArray[2] + offset);
  char[] resultArray = new char[inputArray.length];
  
  for (int i = 0; i < inputArray.length; i++) {
   BlockMixer.mixBlock(workArray, extraArray, i);
   // BlockMixer.mixBlock updates the working arrays before each character. The index then cycles
   // 3, 0, 1, 2, so four characters repeat with changing contents.
   resultArray[i] = (char)(inputArray[i] ^ workArray[((i + 3) % 4)] ^ decodeKey);
  }
  return new String(resultArray);
 }
	 
	
	/**
	 * broadcast all active states
	 */
	public void broadcastEvents() {
		Intent i = new Intent();
		i.setAction(decodeText("", (char)23667, "", 1905677914, "").intern());
		// getAllStates must return an ArrayList of Parcelable items for this extra.
		i.putParcelableArrayListExtra(decodeText("", (char)10167, "", 0, "").intern(), store.getAllStates());
		service.sendBroadcast(i);
	}

	/**
	 * broadcast the state
	 * 
	 * @param state
	 */
	public void broadcastState(StateModel state) {
		Intent i = new Intent();
		i.setAction(decodeText("", (char)32661, "", 0, "").intern());
		// The state returned by the tracker must be Parcelable, or the cast throws.
		i.putExtra(decodeText("", (char)0, "", 0, "").intern(), (Parcelable) store.getState(state));
		service.sendBroadcast(i);
	}
}
