package fenronor.mobility.internal;

/**
 * Told when a batch (labelling confirmation) session becomes active and when it ends.
 */
public interface BatchSessionListener {
	void onActivated();
	void onDeactivated();
}
