package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.EmptyPoi;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.poi.WorkMode;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PoiManager {
	private final String tag;
	private NoOpHolder store;
	private MovementFilter moveGate = null;
	public PoiScoreTask loadTask = null;
	private PoiSmoother smoother;
	private PoiPreferences selection = null;
	public PoiRefreshManager locator = null;
	private ServiceLogger logger = ServiceLogger.getInstance();

	public HashSet<PoiListener> listeners = new HashSet();
	private final PoiScoreTask.ResultListener taskCallback;
	private PoiRefreshManager.Listener locationCallback;

	public PoiManager(MobilityService service, String tag) {
		this.taskCallback = new PoiScoreTask.ResultListener() {
			@Override
			public final void onResult(Map<POI, Float> scores, long time) {
				PoiSmoother smoother = PoiManager.this.smoother;
				smoother.currentScore *= PoiSmoother.LATCH_FACTOR;
				PoiSmoother.Sample sample = smoother.samples.peek();
				while ((sample != null) && (time - sample.time > PoiSmoother.EXPIRATION_TIME)) {
					smoother.samples.poll();
					sample = smoother.samples.peek();
				}

				if (scores.isEmpty()) {
					smoother.samples.add(new PoiSmoother.Sample(new EmptyPoi(), time, 1.0F));
				} else {
					for (Map.Entry<POI, Float> entry : scores.entrySet()) {
						smoother.samples.add(new PoiSmoother.Sample(entry.getKey(), time, entry.getValue()));
					}
				}

				HashMap scoresByPoi = new HashMap();
				for (PoiSmoother.Sample queued : smoother.samples) {
					POI samplePoi = queued.poi;
					List poiScores = (List) scoresByPoi.get(samplePoi);
					if (poiScores == null) {
						poiScores = new ArrayList();
						scoresByPoi.put(samplePoi, poiScores);
					}
					poiScores.add(queued.score);
				}

				Pair pair = PoiSmoother.pickBest(scoresByPoi);
				POI best = (POI) pair.first;
				float bestScore = (Float) pair.second;
				if (bestScore > smoother.currentScore) {
					smoother.current = best;
					smoother.currentScore = bestScore;
				} else {
					best = smoother.current;
					bestScore = smoother.currentScore;
				}

				if (best.isEmptyPoi()) {
					best = null;
					bestScore = 1.0F;
				}

				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, new Object[] { PoiSmoother.decode("").intern(), PoiSmoother.decode("").intern(), smoother.current, Float.valueOf(smoother.currentScore), TextUtils.join(PoiSmoother.decode("").intern(), smoother.samples) });
				POI poi = selection.poi;
				float accuracy = selection.accuracy;
				String bestPoi = best != null ? best.toString() : decodeReversed("").intern();
				String superPoi = poi != null ? poi.toString() : decodeReversed("").intern();
				logger.log(ServiceLoggingSettings.LogType.m,
						decodeReversed("").intern() + bestPoi + decodeReversed("").intern() + bestScore
								+ decodeReversed("").intern(),
						decodeReversed("").intern() + superPoi + decodeReversed("").intern() + accuracy
								+ decodeReversed("").intern());
				if ((best != null) && (poi == null)) {
					Iterator localIterator2 = PoiManager.this.listeners.iterator();
					while (localIterator2.hasNext()) {
						((PoiManager.PoiListener) localIterator2.next()).onPoiSelected(best, bestScore);
					}
				} else if ((poi != null) && (best == null)) {
					Iterator localIterator = PoiManager.this.listeners.iterator();
					while (localIterator.hasNext())
						((PoiManager.PoiListener) localIterator.next()).onPoisUpdated(poi);
				} else if ((poi != null) && (best != null)) {
					if (poi.getId() != best.getId()) {
						Iterator localIterator2 = PoiManager.this.listeners.iterator();
						while (localIterator2.hasNext()) {
							((PoiManager.PoiListener) localIterator2.next()).onPoisUpdated(poi);
						}

						localIterator2 = PoiManager.this.listeners.iterator();
						while (localIterator2.hasNext()) {
							((PoiManager.PoiListener) localIterator2.next()).onPoiSelected(best, bestScore);
						}
					} else if (Math.abs(accuracy - bestScore) > 0.01D) {
						Iterator localIterator2 = PoiManager.this.listeners.iterator();
						while (localIterator2.hasNext())
							((PoiManager.PoiListener) localIterator2.next()).onPoiSelected(best, bestScore);
					}
				}

				if (((poi == null) || (best == null) || (best.getId() != poi.getId())
						|| (accuracy != bestScore)) && ((poi != null) || (best != null))) {
					PoiManager.this.selection.poi = best;
					PoiManager.this.selection.accuracy = bestScore;
					PoiManager.this.selection.save();
				}
			}
		};
		this.locationCallback = new PoiRefreshManager.Listener() {
			@Override
			public final void onLocation(Location location,
					WorkMode mode) {
				PoiManager.this.refreshPois(location, mode);
			}
		};

		this.tag = tag;
		this.store = new NoOpHolder();
		this.moveGate = new MovementFilter();
		this.locator = new PoiRefreshManager(service, this.tag, new PoiJsonParser(),
				this.locationCallback);
		this.selection = new PoiPreferences(service);
		this.smoother = new PoiSmoother(this.selection.poi, this.selection.accuracy);
	}

	private static char[] reverseTable = {};
	private static int reverseOffset = 120;

	// Decodes an obfuscated string literal by reading its bytes backwards through a lookup table.
	private static String decodeReversed(String paramString) {
		byte[] arrayOfByte;
		try {
			arrayOfByte = paramString.getBytes("");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		int m = arrayOfByte.length;
		char[] arrayOfChar = new char[m];
		int i = 0;
		while (i < m) {
			arrayOfChar[i] = ((char) (reverseTable[arrayOfByte[m - 1 - i] + 127] - reverseOffset));
			i += 1;
		}
		return new String(arrayOfChar);
	}

	private void refreshPois(Location location, WorkMode mode) {
		this.logger.log(ServiceLoggingSettings.LogType.m,
				new Object[] { decodePairs("").intern(), location, mode.name() });

		if (Build.VERSION.SDK_INT >= 11) {
			List pois = this.locator.modeStates.get(mode).store.pois;
			ArrayList candidates = new ArrayList(pois);

			this.loadTask = new PoiScoreTask(this.store,
					location, candidates, this.taskCallback);
			this.loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
		} else {
			if ((this.loadTask != null) && (this.loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
				this.loadTask.cancel(true);
			}

			List pois = this.locator.modeStates.get(mode).store.pois;
			ArrayList candidates = new ArrayList(pois);

			this.loadTask = new PoiScoreTask(this.store,
					location, candidates, this.taskCallback);
			this.loadTask.execute(new Void[0]);
		}
	}

	public final ArrayList<POI> getPoisForMode(int drivingMode) {
		WorkMode mode = null;
		switch (drivingMode) {
		default:
			mode = WorkMode.d;
			break;
		case 1:
		case 2:
		case 3:
			mode = WorkMode.c;
			break;
		}

		PoiStorage modeStore = this.locator.modeStates.get(mode).store;

		return new ArrayList(modeStore.pois);

	}

	public final void onLocation(Location location, int drivingMode) {
		if (this.locator.allLoaded()) {
			WorkMode mode = null;
			switch (drivingMode) {
			default:
				mode = WorkMode.d;
				break;
			case 1:
			case 2:
			case 3:
				mode = WorkMode.c;
				break;
			}

			if (this.locator.requestUpdate(location, mode)) {
				if (this.loadTask != null) {
					if (this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
						this.loadTask.cancel(true);
					}
				}
				
			} else if (this.moveGate.isSignificantMove(location)) {
				refreshPois(location, mode);
			}
		}
	}

	public static abstract interface PoiListener {
		public abstract void onPoisUpdated(POI poi);

		public abstract void onPoiSelected(POI poi, float score);
	}

	private static char pairGridSize = '\u0004';
	private static char[] pairGrid = {};

	// Decodes an obfuscated 23-character literal two characters at a time through a square grid.
	private static String decodePairs(String paramString) {
		char[] input = paramString.toCharArray();
		char[] grid = pairGrid;
		char size = pairGridSize;
		char[] output = new char[23];
		output[22] = (char) (input[22] - 95);
		for (int i = 0; i < 22; i += 2) {
			int first = input[i];
			int second = input[i + 1];
			if (first == second) {
				output[i] = (char) (first - 95);
				output[i + 1] = (char) (second - 95);
				continue;
			}
			int row1 = first / size;
			int col1 = first % size;
			int row2 = second / size;
			int col2 = second % size;
			if (col1 != col2) {
				if (row1 != row2) {
					output[i] = grid[row1 * size + col2];
					output[i + 1] = grid[col1 + row2 * size];
				} else {
					output[i] = grid[(col1 + size - 1) % size + row1 * size];
					output[i + 1] = grid[(col2 + size - 1) % size + row2 * size];
				}
			} else {
				output[i] = grid[((row1 + size - 1) % size) * size + col1];
				output[i + 1] = grid[((row2 + size - 1) % size) * size + col2];
			}
		}
		return new String(output);
	}
}
