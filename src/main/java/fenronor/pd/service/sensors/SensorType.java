package fenronor.pd.service.sensors;

/**
 * Keys of the latest sensor values held by SensorContext.
 */
public enum SensorType {
	POSITION,
	LOCATION,
	FLOAT_PAIR,
	GYROSCOPE,
	PRESSURE,
	HUMIDITY,
	LIGHT,
	PROXIMITY,
	STEP,
	TEMPERATURE,
	INT_ARRAY,
	BOOLEAN
}
