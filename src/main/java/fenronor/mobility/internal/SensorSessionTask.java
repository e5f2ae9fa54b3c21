package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.sensors.SensorType;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.FutureTask;

public final class SensorSessionTask extends AbstractProvider {

	private static char[] encodedName = {};
	private static long nameKey = 1085076760874829323L;
	
	private MobilityService service;
	private StateSource provider;
	private SensorLocationRegistry executor;
	private SessionState sessionState;

	public SensorSessionTask(MobilityService service, StateSource provider,
			SensorLocationRegistry executor, SensorContext context) {
		super();

		this.service = service;
		this.provider = provider;
		this.executor = executor;
		this.sessionState = new SessionState(context, (BatchSessionListener) provider
				.getListener());
	}

	@Override
	public final boolean start(Equivalent e) throws UnsupportedEncodingException {
		if (!super.start(e)) {
			return false;
		}
		TripleKey k = (TripleKey) e;

		int group = k.group;
		int index = k.index;
		long timestamp = k.timestamp;
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION,
				SessionState.decode("", new int[]{}, false).intern(),
				Long.valueOf(((PositionData) sessionState.sensorContext.sensorData
						.get(SensorType.POSITION)).fixTime));
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
				SessionState.decode("", new int[]{}, false).intern(),
				SessionState.decode(null, new int[]{}, true).intern(),
				Integer.valueOf(group),
				SessionState.decode("", new int[]{}, true).intern(),
				Integer.valueOf(index),
				SessionState.decode("", new int[]{}, false).intern(),
				Long.valueOf(timestamp));
		sessionState.activityType = group;
		sessionState.minConfidence = index;
		sessionState.minDuration = timestamp;

		return executor.runAndWait(new FutureTask<Boolean>(
				new ActivityRegisterTask(executor, sessionState, 0L)));
	}

	@Override
	public final boolean stop() throws UnsupportedEncodingException {
		if (!super.stop()) {
			return false;
		}

		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION,
				SessionState.decode("", new int[]{}, false).intern());
		sessionState.lastEventTime = 0L;
		sessionState.eventCount = 0;
		sessionState.active = false;
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
				SessionState.decode("", new int[]{}, true).intern());
		sessionState.tracker.reset();

		return executor.runAndWait(new FutureTask<Boolean>(
				new ActivityUnregisterTask(executor, sessionState)));
	}

	@Override
	public final String getName() {
		char[] name = new char[26];
		for (int i = 0; i < 26; i++) {
			name[i] = (char) (int) (encodedName[i] ^ i * nameKey);
		}
		return new String(name).intern();
	}

	@Override
	public final boolean isAvailable() {
		return ActivityRecognitionMonitor.isSupported(service);
	}
}
