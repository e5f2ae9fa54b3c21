/*
 * Pairs a POI storage group with a count, a last-seen time and a threshold scaled by 850.
 */
package fenronor.mobility.internal;

public final class PoiGroupState {
	PoiStorage group;
	int count;
	final double threshold;
	long lastSeen = 0L;

	public PoiGroupState(PoiStorage group, double threshold) {
		this.count = 0;
		double d = 0.85D * (1000.0D * threshold);
		this.threshold = d;
		this.group = group;
	}
}
