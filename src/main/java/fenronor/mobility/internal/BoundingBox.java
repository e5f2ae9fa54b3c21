package fenronor.mobility.internal;

import fenronor.pd.service.api.common.Point;

/**
 * A bounding box defined by a minimal latitude, longitude, maximum latitude and 
 * maximum longitude 
 *
 */
public final class BoundingBox {
	private static long key = -6229904701309627701L;
	
	private static String decodeString(String src) {
		char chars[] = (char[])src.toCharArray();
		int i;
		
		chars = CharPermuter.permuteChars(key, chars);
		
		for (i=4; i<chars.length; i++) {
			chars[i] ^= chars[i%4]^(key*(i-4)); 
		}

		return new String(chars, 4, chars.length-4);
	} 
	
	/**
	 * Creates a new empty bounding box
	 */
	public BoundingBox() {
	}
	
	/**
	 * The latitude and longitude of the SW corner
	 */
	public Point min = null;
	
	/**
	 * The latitude and longitude of the NE corner
	 */
	public Point max = null;

	/**
	 * Checks if a given point is contained with the bounding box
	 * @param point
	 * @return true if the point is inside the bounding box; otherwise false
	 */
	public final boolean contains(Point point) {
		if (point.getLat() < min.getLat()) {
			return false;
		}
		
		if (point.getLat() > max.getLat()) {
			return false;
		}

		if (point.getLon() < min.getLon()) {
			return false;
		}
		
		if (point.getLon() > max.getLon()) {
			return false;
		}

		return true;
	} 
	
	@Override 
	public final String toString() { 
		return min.getLat() + decodeString("").intern() + min.getLon() + decodeString("").intern() + max.getLat() + decodeString("").intern() + max.getLon(); 
	} 
}
