package fenronor.pd.service.accelerometerlabeling;

import fenronor.mobility.internal.BatchSession;
import fenronor.mobility.internal.AltitudeData;
import fenronor.mobility.internal.LabelFlags;
import fenronor.mobility.internal.AccelerometerSample;
import fenronor.mobility.internal.MobilityRecord;
import fenronor.mobility.internal.SensorContext;
import fenronor.mobility.internal.SensorReading;
import fenronor.mobility.internal.SensorSink;
import fenronor.pd.service.sensors.SensorType;

import java.util.ArrayList;

/**
 * Labels accelerometer samples with the activity reported by activity recognition. When the most confident activity
 * reaches the configured confidence and its label has not been recorded yet, it collects samples (each with the latest
 * location and barometer values) and opens a confirmation session for that activity; once the session confirms it,
 * the samples and the label go to the callback. Another activity, or a confidence below the threshold, cancels.
 */
public final class AccelerometerLabelingImpl implements SensorSink {

	public interface LabelCallback {
		void onLabeled(ArrayList samples, Label label);
	}

	public enum ActivationMode {
		AUTOMATIC
	}

	private final LabelCallback callback;
	private final LabelFlags flags;
	private final BatchSession session;
	private final SensorContext sensors;
	private MobilityRecord config;

	private final ArrayList<AccelerometerSample> samples = new ArrayList<AccelerometerSample>();
	private Label candidate;
	private long sessionId;
	private boolean collecting;
	private boolean sessionRequested;

	public AccelerometerLabelingImpl(LabelCallback callback, LabelFlags flags, BatchSession session, MobilityRecord config,
			SensorContext sensors) {
		this.callback = callback;
		this.flags = flags;
		this.session = session;
		this.config = config;
		this.sensors = sensors;
	}

	@Override
	public final void onSamples(long time, int[] confidences) {
		int type = 0;
		for (int i = 1; i < confidences.length; i++) {
			if (confidences[i] > confidences[type]) {
				type = i;
			}
		}
		Label label = Label.forActivityType(type);
		if (label != null && confidences[type] >= config.confidence && !flags.isEnabled(label)) {
			if (label != candidate) {
				cancel();
				candidate = label;
				sessionId = time;
				start();
				sessionRequested = true;
				session.request(type, config.confidence, config.duration);
			}
		} else if (candidate != null) {
			cancel();
		}
	}

	@Override
	public final void addSample(AccelerometerSample sample, long timestamp) {
		if (!collecting) {
			return;
		}
		SensorReading reading = (SensorReading) sensors.sensorData.get(SensorType.LOCATION);
		AltitudeData barometer = (AltitudeData) sensors.sensorData.get(SensorType.FLOAT_PAIR);
		sample.location = reading.location;
		sample.barometricAltitude = barometer.altitude;
		sample.pressure = barometer.pressure;
		sample.pressureTime = barometer.timestamp;
		sample.sessionId = sessionId;
		samples.add(sample);
		if (config.count > 0 && samples.size() > config.count) {
			samples.remove(0);
		}
	}

	@Override
	public final boolean isActive() {
		return collecting;
	}

	@Override
	public final void configure(MobilityRecord config) {
		this.config = config;
	}

	@Override
	public final void start() {
		samples.clear();
		collecting = true;
	}

	/**
	 * Ends the collection: when the session has confirmed the activity, the samples are handed on with its label.
	 */
	@Override
	public final void stop() {
		if (candidate != null && session.isOpen() && !samples.isEmpty()) {
			callback.onLabeled(new ArrayList<AccelerometerSample>(samples), candidate);
		}
		cancel();
	}

	public final void reset() {
		cancel();
	}

	private void cancel() {
		collecting = false;
		samples.clear();
		candidate = null;
		if (sessionRequested) {
			sessionRequested = false;
			session.release();
		}
	}
}
