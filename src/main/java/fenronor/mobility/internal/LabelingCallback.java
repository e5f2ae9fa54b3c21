package fenronor.mobility.internal;

public final class LabelingCallback implements BatchSessionListener {
	private TrackingController owner;

	LabelingCallback(TrackingController owner) {
		this.owner = owner;
	}

	@Override
	public final void onActivated() {
		this.owner.labeling.stop();
	}

	@Override
	public final void onDeactivated() {}
}
