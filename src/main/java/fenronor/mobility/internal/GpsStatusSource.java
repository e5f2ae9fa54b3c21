package fenronor.mobility.internal;

import android.location.GpsStatus;

public final class GpsStatusSource extends SensorSource<GpsStatus.Listener> {
	public GpsStatusSource(SensorContext context) {
		super(context);
	}

	@Override
	public final GpsStatus.Listener getListener() {
		return listener;
	}
	
	public final GpsStatus.Listener listener = new GpsStatus.Listener() {

		@Override
		public final void onGpsStatusChanged(int event) {
			for (GpsStatus.Listener listener : listeners) {
				listener.onGpsStatusChanged(event);
			}
		}
	};
}
