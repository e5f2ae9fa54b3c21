/*
 * Serializable holder of a latitude and longitude pair, kept in public fields with accessors.
 */
package fenronor.pd.service.api.common;

import java.io.Serializable;

/**
 * Holds Lat and Long.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 1L;

	public double Lat;
	public double Long;

	public Point() {
		// The no-argument constructor sets both coordinates to -1000, which lies outside the valid
		// latitude and longitude ranges.
		this(-1000, -1000);
	}

	public Point(double lat, double lon) {
		this.Lat = lat;
		this.Long = lon;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Long;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLon(double lon) {
		Long = lon;
	}

	@Override
	public String toString() {
		return Lat + " " + Long;
	}
}
