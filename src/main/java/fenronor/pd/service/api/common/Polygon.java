/*
 * Lat/long polygon: Builder gathers vertices and build copies them, so later builder calls leave a
 * built polygon unchanged; contains counts edge crossings to test a point.
 */
package fenronor.pd.service.api.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A polygon of lat/long vertices.
 */
public class Polygon implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Point> vertices;

	private Polygon(List<Point> vertices) {
		this.vertices = vertices;
	}

	public static Builder Builder() {
		return new Builder();
	}

	/**
	 * Even-odd ray cast along the latitude axis.
	 */
	public boolean contains(Point point) {
		boolean inside = false;
		// j trails i and starts at the last vertex, so each edge is tested once, including the
		// wrap from last to first.
		for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
			Point a = vertices.get(i);
			Point b = vertices.get(j);
			// Requiring the edge to straddle the point's longitude also rules out a zero divisor.
			// Square (0,0),(0,1),(1,1),(1,0) as lat,lon with point (0.5,0.5): only the lat-1 edge
			// lies above it, so one toggle, inside.
			if ((a.getLon() > point.getLon()) != (b.getLon() > point.getLon())
					&& point.getLat() < (b.getLat() - a.getLat()) * (point.getLon() - a.getLon()) / (b.getLon() - a.getLon()) + a.getLat()) {
				inside = !inside;
			}
		}
		return inside;
	}

	public static class Builder {
		private final ArrayList<Point> vertices = new ArrayList<>();

		public Builder addVerticesArray(List<Point> points) {
			vertices.addAll(points);
			return this;
		}

		/**
		 * Closes the ring back to the first vertex.
		 */
		public Builder close() {
			if (!vertices.isEmpty()) {
				Point first = vertices.get(0);
				Point last = vertices.get(vertices.size() - 1);
				if (first.getLat() != last.getLat() || first.getLon() != last.getLon()) {
					vertices.add(first);
				}
			}
			return this;
		}

		public Polygon build() {
			return new Polygon(new ArrayList<>(vertices));
		}
	}
}
