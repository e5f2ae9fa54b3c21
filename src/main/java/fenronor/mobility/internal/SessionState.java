package fenronor.mobility.internal;

/**
 * State of a batch session: activated once the activity of type {@code activityType} has been the most confident one for
 * {@code minDuration} ms with a mean confidence of at least {@code minConfidence}, deactivated when another activity takes over.
 */
final class SessionState implements ActivityHandler {

	private static char[] table = {};

	final SensorContext sensorContext;
	private final BatchSessionListener listener;

	int activityType;
	int minConfidence;
	long minDuration;

	long lastEventTime;
	int eventCount;
	boolean active;

	final ConfidenceTracker tracker = new ConfidenceTracker();

	SessionState(SensorContext context, BatchSessionListener listener) {
		this.sensorContext = context;
		this.listener = listener;
	}

	@Override
	public final void onActivityUpdate(long timeMillis, int[] confidences) {
		if (!isMostConfident(confidences, activityType)) {
			lastEventTime = 0L;
			eventCount = 0;
			tracker.reset();
			if (active) {
				active = false;
				listener.onDeactivated();
			}
			return;
		}
		if (eventCount == 0) {
			lastEventTime = timeMillis;
		}
		eventCount++;
		tracker.add(confidences[activityType]);
		if (!active && timeMillis - lastEventTime >= minDuration && tracker.mean() >= minConfidence) {
			active = true;
			listener.onActivated();
		}
	}

	private static boolean isMostConfident(int[] confidences, int type) {
		for (int confidence : confidences) {
			if (confidence > confidences[type]) {
				return false;
			}
		}
		return true;
	}

	// The name table is emptied like the other providers' tables: this throws at run time.
	static String decode(String key, int[] params, boolean reversed) {
		char[] chars = new char[params[1]];
		System.arraycopy(table, params[0], chars, 0, params[1]);
		if (reversed) {
			for (int i = 0; i < chars.length / 2; i++) {
				char c = chars[i];
				chars[i] = chars[chars.length - 1 - i];
				chars[chars.length - 1 - i] = c;
			}
		}
		return new String(chars);
	}

	/**
	 * Mean confidence of the current run of updates.
	 */
	static final class ConfidenceTracker {
		private long sum;
		private int count;

		void add(int confidence) {
			sum += confidence;
			count++;
		}

		double mean() {
			return count == 0 ? 0.0 : (double) sum / count;
		}

		void reset() {
			sum = 0L;
			count = 0;
		}
	}
}
