package fenronor.pd.service.accelerometerlabeling;

/**
 * Activity a batch of accelerometer samples is labelled with; one per activity recognition type that names an
 * activity (name() is the preference key and the label written to the sample file).
 */
public enum Label {
	IN_VEHICLE(0),
	ON_BICYCLE(1),
	ON_FOOT(2),
	STILL(3),
	WALKING(7),
	RUNNING(8);

	private final int activityType;

	Label(int activityType) {
		this.activityType = activityType;
	}

	/**
	 * @return the label of an activity recognition type, null for a type that names no activity (unknown, tilting).
	 */
	static Label forActivityType(int type) {
		for (Label label : values()) {
			if (label.activityType == type) {
				return label;
			}
		}
		return null;
	}
}
