/*
 * Smooths a stream of per-POI scores into one latched choice, kept as current and currentScore.
 * PoiManager's scoring callback first decays currentScore by LATCH_FACTOR and drops samples older
 * than EXPIRATION_TIME. It then appends the new samples, or an EmptyPoi sample at 1.0 when nothing
 * scored, groups all queued scores by POI and calls pickBest. The current choice is replaced only
 * when the picked score beats the decayed one, so a new POI must outscore a fading old choice.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.poi.EmptyPoi;
import fenronor.pd.service.api.poi.POI;

import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PoiSmoother {
	/**
	 * A sample is dropped once the new result's time exceeds its own by more than this.
	 */
	static final long EXPIRATION_TIME = 180000L;
	// Decay applied to the current score on every update.
	static final float LATCH_FACTOR = 0.9F;
	float currentScore;
	POI current;
	LinkedList<Sample> samples = new LinkedList<Sample>();

	/**
	 * A null POI becomes EmptyPoi at 1.0, so current is never null.
	 */
	public PoiSmoother(POI poi, float accuracy) {
		if (poi == null) {
			poi = new EmptyPoi();
			accuracy = 1.0F;
		}
		this.current = poi;
		this.currentScore = accuracy;
	}

	/**
	 * Averages each POI's scores, then weights the average by sample count: 0.8 for one sample,
	 * 0.9 for two, 1.0 for more. For example, scores 0.6 and 0.8 give 0.7 × 0.9 = 0.63.
	 */
	static Pair<POI, Float> pickBest(HashMap<POI, List<Float>> map) {
		POI bestPoi = null;
		float bestProbability = 0.0F;
		float accuracy = 0.0F;

		Iterator<Map.Entry<POI, List<Float>>> entryIterator = map.entrySet()
				.iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<POI, List<Float>> entry = entryIterator.next(); // map's
																			// items
			float sizeWeight;
			POI poi = entry.getKey();
			Iterator<Float> scoreIterator = entry.getValue().iterator(); // map's
																				// items
																				// value
																				// aka
																				// float
																				// list
			float sum = 0.0F;

			while (scoreIterator.hasNext()) {
				Float score = scoreIterator.next();
				sum +=score;
			}
			float average = sum / entry.getValue().size();
			switch (entry.getValue().size()) {
			case 1:
				sizeWeight = 0.8F;
				break;
			case 2:
				sizeWeight = 0.9F;
				break;
			default:
				sizeWeight = 1.0F;
				break;
			}
			float weightedScore = average * sizeWeight;
			// Among non-empty POIs with equal weighted scores, the lower id wins.
			if ((weightedScore == bestProbability && !poi.isEmptyPoi()
					&& bestPoi != null && (bestPoi.getId() > poi.getId()))) {
				bestPoi = poi;
				bestProbability = weightedScore;
			}
			if ((weightedScore > bestProbability) && (!poi.isEmptyPoi())) {
				bestPoi = poi;
				bestProbability = weightedScore;
			}
			if (poi.isEmptyPoi())
				accuracy = weightedScore;
		}
		// With no non-empty POI above zero, the empty POI's weighted score is returned, or 1.0 if
		// that score is not positive.
		if (bestPoi == null) {
			bestPoi = new EmptyPoi();
			if (!(accuracy > 0))
				accuracy = 1.0F;
		} else {
			accuracy = bestProbability;
		}
		return new Pair<POI, Float>(bestPoi, accuracy);
	}

	final static class Sample {
		private static long textKey = 7387687573426279603L;
		POI poi;
		long time;
		float score;

		public Sample(POI poi, long time, float score) {
			this.poi = poi;
			this.time = time;
			this.score = score;
		}

		// Decodes an obfuscated string literal: the first character seeds an XOR key for the rest.
		private static String decodeText(String paramString) {
			char[] arrayOfChar1 = paramString.toCharArray();
			char c = arrayOfChar1[0];
			int i = 1;
			int j = arrayOfChar1.length;
			char[] arrayOfChar2 = new char[j - 1];
			while (i < j) {
				arrayOfChar2[(i - 1)] = ((char) (arrayOfChar1[i] ^ i * c ^ textKey));
				i += 1;
			}
			return new String(arrayOfChar2);
		}

		public final String toString() {
			return this.poi.getId() + decodeText("").intern() + this.score;
		}
	}

	private static long decodeKey = -2289613722519266966L;

	// Decodes an obfuscated string literal: the first character seeds an XOR key for the rest.
	static String decode(String paramString) {
		char[] arrayOfChar1 = paramString.toCharArray();
		char c = arrayOfChar1[0];
		int i = 1;
		int j = arrayOfChar1.length;
		char[] arrayOfChar2 = new char[j - 1];
		while (i < j) {
			arrayOfChar2[(i - 1)] = ((char) (arrayOfChar1[i] ^ i * c ^ decodeKey));
			i += 1;
		}
		return new String(arrayOfChar2);
	}
}
