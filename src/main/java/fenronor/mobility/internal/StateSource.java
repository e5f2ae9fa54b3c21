package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

public final class StateSource extends SensorSource<Config> {
	public StateSource(SensorContext context) {
		super(context);
	}
	
	@Override
    public final Config getListener() {
		return listener;
	}
	
	private Config listener = new Config() {
		@Override
		public final void onActivated() {
			BooleanData sensorData = (BooleanData) sensorStore.sensorData.get(SensorType.BOOLEAN);
			sensorData.timestamp = System.currentTimeMillis();
			sensorData.value = true;
			for (Config listener : listeners) {
				listener.onActivated();
			}
		}

		@Override
		public final void onDeactivated() {
			BooleanData sensorData = (BooleanData) sensorStore.sensorData.get(SensorType.BOOLEAN);
			sensorData.timestamp = System.currentTimeMillis();
			sensorData.value = false;
			for (Config listener : listeners) {
				listener.onDeactivated();
			}
		}
	};
}
