package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.accelerometerlabeling.AccelerometerLabelingImpl;
import fenronor.pd.service.accelerometerlabeling.Label;
import fenronor.pd.service.sensors.SensorType;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public final class TrackingController {
	// these are only created at the very beginning
	public final AccelerometerLabelingImpl labeling;
	final LabelPreferences prefsStore;
	public final SampleFileStore labelWriter;
	public final SourceHolder settings;

	public SensorLocationRegistry taskScheduler;

	// these are only ever initialized once, and after that only used to get a reference
	public final ActivityHandler sampleListener;
	private final AccelerometerLabelingImpl.LabelCallback labelingListener;
	private final BatchSession sensorListener;
	public final LabelingCallback lifecycleCallback;

	public TrackingController(final MobilityService s, SensorLocationRegistry registry, MobilityRecord mobilityRecord) {
		final TrackingController owner = this;
		this.labelingListener = new AccelerometerLabelingImpl.LabelCallback() {
			@Override
			public final void onLabeled(ArrayList samples, Label label) {
				owner.prefsStore.prefs.edit().putBoolean(label.name(), true).commit();
				SampleFileStore store = owner.labelWriter;
				String content = SampleFileStore.joinRecords(samples, label, AccelerometerLabelingImpl.ActivationMode.AUTOMATIC);
				try {
					FileOutputStream stream = store.service.openFileOutput(SampleFileStore.decrypt('\0', 14, 16).intern(), Context.MODE_APPEND);
					OutputStreamWriter writer = new OutputStreamWriter(stream);
					try {
						writer.write(content);
						writer.close();
					} finally {
						stream.close();
					}
				} catch (IOException e) {
					ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, SampleFileStore.decrypt('\u112b', 222, 38).intern(), e.getMessage());
				}
			}
		};

		this.sensorListener = new BatchSession() {
			@Override
			public final boolean isOpen() {return ((BooleanData) owner.taskScheduler.sensorHelper.sensorData.get(SensorType.BOOLEAN)).value;}

			@Override
			public final void request(int buffer_address, int count, long startTime) {
				SensorLocationRegistry registry = owner.taskScheduler;
				LabelingCallback callback = owner.lifecycleCallback;
				registry.runAndWait(new FutureTask<>(new BatchRegisterTask(registry, callback, buffer_address, count, startTime)));
			}

			@Override
			public final void release() {
				SensorLocationRegistry registry = owner.taskScheduler;
				LabelingCallback callback = owner.lifecycleCallback;
				registry.runAndWait(new FutureTask<>(new BatchUnregisterTask(registry, callback)));
			}
		};

		this.lifecycleCallback = new LabelingCallback(this);
		this.sampleListener = new ActivityHandler() {
			@Override
			public final void onActivityUpdate(long timestamp, int[] samples) {
				owner.labeling.onSamples(timestamp, samples);
			}
		};

		// constructors
		this.settings = new SourceHolder(registry);
		this.taskScheduler = registry;
		this.prefsStore = new LabelPreferences(s);
		this.labeling = new AccelerometerLabelingImpl(this.labelingListener, this.prefsStore, this.sensorListener, mobilityRecord, this.taskScheduler.sensorHelper);
		this.labelWriter = new SampleFileStore(s);

		// Listener registration
		registry.runAndWait(new FutureTask<>(
				new ActivityRegisterTask(registry, sampleListener, mobilityRecord.startTime)));
	}

	public final void reset() {
		this.labeling.reset();
		this.prefsStore.prefs.edit().clear().commit();
		this.labelWriter.clearFile();
	}

	public final void refresh() {
		SensorLocationRegistry registry = this.taskScheduler;
		LabelingCallback callback = this.lifecycleCallback;
		this.taskScheduler.runAndWait(new FutureTask<>(new BatchUnregisterTask(registry, callback)));

		registry = this.taskScheduler;
		ActivityHandler listener = this.sampleListener;
		this.taskScheduler.runAndWait(new FutureTask<>(new ActivityUnregisterTask(registry, listener)));
	}

	public final void configure(MobilityRecord mobilityRecord) {
		this.labeling.configure(mobilityRecord);
	}
}
