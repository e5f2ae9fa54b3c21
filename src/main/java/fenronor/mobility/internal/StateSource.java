package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

public final class StateSource extends SensorSource<BatchSessionListener> {
	public StateSource(SensorContext context) {
		super(context);
	}
	
	@Override
    public final BatchSessionListener getListener() {
		return listener;
	}
	
	private BatchSessionListener listener = new BatchSessionListener() {
		@Override
		public final void onActivated() {
			BooleanData sensorData = (BooleanData) sensorStore.sensorData.get(SensorType.BOOLEAN);
			sensorData.timestamp = System.currentTimeMillis();
			sensorData.value = true;
			for (BatchSessionListener listener : listeners) {
				listener.onActivated();
			}
		}

		@Override
		public final void onDeactivated() {
			BooleanData sensorData = (BooleanData) sensorStore.sensorData.get(SensorType.BOOLEAN);
			sensorData.timestamp = System.currentTimeMillis();
			sensorData.value = false;
			for (BatchSessionListener listener : listeners) {
				listener.onDeactivated();
			}
		}
	};
}
