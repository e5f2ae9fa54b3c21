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
	static final long EXPIRATION_TIME = 180000L;
	// Decay applied to the current score on every update.
	static final float LATCH_FACTOR = 0.9F;
	float currentScore;
	POI current;
	LinkedList<Sample> samples = new LinkedList<Sample>();

	public PoiSmoother(POI poi, float accuracy) {
		POI localPOI2 = poi;
		if (localPOI2 == null) {
			poi = new EmptyPoi();
			accuracy = 1.0F;
		}
		this.current = poi;
		this.currentScore = accuracy;
	}

	static Pair<POI, Float> pickBest(HashMap<POI, List<Float>> map) {
		POI bestPoi = null;
		float bestProbability = 0.0F;
		float accuracy = 0.0F;

		Iterator<Map.Entry<POI, List<Float>>> localIterator = map.entrySet()
				.iterator();
		while (localIterator.hasNext()) {
			Map.Entry<POI, List<Float>> localEntry = localIterator.next(); // map's
																			// items
			float f;
			POI poi = localEntry.getKey();
			Iterator<Float> localIterator2 = localEntry.getValue().iterator(); // map's
																				// items
																				// value
																				// aka
																				// float
																				// list
			float sum = 0.0F;

			while (localIterator2.hasNext()) {
				Float localFloat = localIterator2.next();
				sum +=localFloat;
			}
			float average = sum / localEntry.getValue().size();
			switch (localEntry.getValue().size()) {
			case 1:
				f = 0.8F;
				break;
			case 2:
				f = 0.9F;
				break;
			default:
				f = 1.0F;
				break;
			}
			float f3 = average * f;
			if ((f3 == bestProbability && !poi.isEmptyPoi()
					&& bestPoi != null && (bestPoi.getId() > poi.getId()))) {
				bestPoi = poi;
				bestProbability = f3;
			}
			if ((f3 > bestProbability) && (!poi.isEmptyPoi())) {
				bestPoi = poi;
				bestProbability = f3;
			}
			if (poi.isEmptyPoi())
				accuracy = f3;
		}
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

		public Sample(POI paramPOI, long paramLong, float paramFloat) {
			this.poi = paramPOI;
			this.time = paramLong;
			this.score = paramFloat;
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
