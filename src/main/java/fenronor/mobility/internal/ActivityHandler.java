package fenronor.mobility.internal;

/**
 * Receives the activity recognition confidences (indexed by detected activity type 0..8).
 */
public interface ActivityHandler {
	void onActivityUpdate(long timeMillis, int[] confidences);
}
