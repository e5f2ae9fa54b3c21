/*
 * Subscribes to the sleep and awake confidence sources and turns each event into an ASLEEP
 * activity state. Sleep confidence is passed through unchanged and awake confidence is inverted,
 * so both feed the same state. The result goes to the inherited provider together with the
 * original event data.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** Derives the asleep confidence from event source values */
public final class SleepEventHandler extends EventSourceDispatcher {
	public SleepEventHandler(@NonNull EventDispatcher eventDispatcher, @NonNull UserStateUpdater stateUpdater, MobilityCallback callback) {
		super(eventDispatcher, stateUpdater, callback);
		List<EventSource> eventSources = new ArrayList<EventSource>();
		eventSources.add(EventSource.SLEEP_CONFIDENCE);
		eventSources.add(EventSource.AWAKE_CONFIDENCE);
		dispatchSources(eventSources);
	}

	@Override
	public final void onEvent(EventSource eventSource, Object... data) {
		// Any other source leaves the confidence at 0. data[0] must be a Float, or the cast
		// throws.
		float confidence = 0;
		if (eventSource == EventSource.SLEEP_CONFIDENCE) {
			confidence += (Float) data[0];
		} else if (eventSource == EventSource.AWAKE_CONFIDENCE) {
			// Example: an awake confidence of 0.25 becomes an asleep confidence of 0.75.
			confidence += 1 - (Float) data[0];
		}
		ActivityStateModel model = new ActivityStateModel(System.currentTimeMillis(), 0 + confidence, UserStateActivityType.ASLEEP);
		provider.onStateChanged(model, data);
	}
}
