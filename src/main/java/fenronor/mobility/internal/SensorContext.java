package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

import java.util.HashMap;

public final class SensorContext {
	public final HashMap<SensorType, SensorData> sensorData = new HashMap<SensorType, SensorData>();

	/**
	 * Constructor of the sensor context that maps each sensor type
	 * to its data holder.
	 */
	public SensorContext() {
		sensorData.put(SensorType.POSITION, new PositionData());
		sensorData.put(SensorType.LOCATION, new SensorReading());
		sensorData.put(SensorType.FLOAT_PAIR, new AltitudeData());
		sensorData.put(SensorType.GYROSCOPE, new GyroscopeData());
		sensorData.put(SensorType.PRESSURE, new PressureData());
		sensorData.put(SensorType.HUMIDITY, new HumidityData());
		sensorData.put(SensorType.LIGHT, new LightData());
		sensorData.put(SensorType.PROXIMITY, new ProximityData());
		sensorData.put(SensorType.STEP, new StepData());
		sensorData.put(SensorType.TEMPERATURE, new TemperatureData());
		sensorData.put(SensorType.INT_ARRAY, new IntArrayData());
		sensorData.put(SensorType.BOOLEAN, new BooleanData());
	}
}
