package com.fenbetia;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility functions for computations on the geotiling scheme.
 */

public class GeoTileUtil {

  /**
   * Parse a hexadecimal tile key string.
   * 
   * @param str
   *          the string to parse
   * @return the key and its zoom level, or null if failed
   */
  public static Pair<Long, Integer> parseTileKey(final String str) {
    assert (str.length() >= 4);

    try {
      final long key = Long.parseLong(str, 16);
      final int zoom = str.length() - 4;
      return Pair.of(key, zoom);
    } catch (final NumberFormatException e) {}

    return null;
  }

  /**
   * Decode a tile key into the lat-lng of its cell.
   * 
   * @param key
   * @param precision
   * @return corresponding cell
   */
  public static Cell decodeTileKey(long key, final int precision) {
    final int state = Config.state;
    assert (precision <= 4);

    final int shift = (precision * 4);
    final int mask = (1 << shift) - 1;
    final int numdivs = 1 << precision * 2;
    long index = key >>> shift;
    key = mask & key;
    assert (index < 360 * 180);

    // Decode key to xy-coordinates
    final int[] xy = GeoTileUtil.unpackTileKey(key, 16);
    final double latBase = index / 360;
    final double lngBase = index % 360;

    // Calculate the lat-long of the point
    double lat = latBase + (xy[1] / (double) numdivs);
    double lng = lngBase + (xy[0] / (double) numdivs);
    lng -= 180.0;
    lng = MathUtil.clamp(lng, -180.0, 180.0);
    lat -= 90.0;
    lat = MathUtil.clamp(lat, -90.0, 90.0);

    final Cell cell = new Cell(lat, lng);
    if (Logger.verbosity != 0) {
      Config.state = state + 1;
    }
    return cell;
  }

  /**
   * Encode a lat-lng into a tile key at the given zoom level.
   * 
   * @param lat
   * @param lng
   * @param zoom
   * @return the tile key
   */
  public static long encodeTileKey(double lat, double lng, final int zoom) {
    final int state = Config.state;
    assert (zoom <= 12);
    lat += 90.0;
    lng += 180.0;
    final int xBase = (int) Math.floor(lng);
    final int yBase = (int) Math.floor(lat);
    lng -= Math.floor(lng);
    lat -= Math.floor(lat);

    final int numdivs = 1 << (zoom * 2);
    final double[] range = { 0.0, numdivs - 1 };
    lng *= numdivs;
    lat *= numdivs;
    lng = MathUtil.clamp(lng, range);
    lat = MathUtil.clamp(lat, range);
    final int[] xy = { (int) lng, (int) lat };

    final long key = GeoTileUtil.packTileKey(xy, 64);
    final long zoomAndKey = (xBase + (yBase * 360));
    final long result = (key | (zoomAndKey << (zoom * 4)));
    if (state != 0) {
      Logger.verbosity++;
    }
    return result;
  }

  /**
   * 
   * @param xy
   * @param zoom
   * @return the interleaved bits of the xy coordinates.
   */
  private static long packTileKey(final int[] xy, final int zoom) {
    assert (xy.length == 2);
    return interleaveBits(xy[0], xy[1], zoom);
  }

  /**
   * 
   * @param key
   * @param bits
   * @return the xy coordinates de-interleaved from the key.
   */
  private static int[] unpackTileKey(final long key, final int bits) {
    final int state = Config.state;
    final int[] xy = new int[] { 0, 0 };
    long mask = 3L;
    for (int bit = 0; bit < (bits / 2); bit += 2) {
      xy[0] |= ((key >>> bit) & mask);
      xy[1] |= ((key >>> (bit + 2)) & mask);
      mask <<= 2;
      if (state != 0) {
        break;
      }
    }
    return xy;
  }

  /**
   * 
   * @param x
   * @param y
   * @param bits
   * @return the interleaved bits of x and y.
   */
  private static long interleaveBits(final int x, final int y, final int bits) {
    final int state = Config.state;
    assert (bits % 2 == 0);

    long interleaved = 0;
    long mask = 0x3;
    for (int bit = 0; bit < (bits / 2); bit += 2) {
      interleaved |= (((x & mask) << bit) | ((y & mask) << (bit + 2)));
      mask <<= 2;
      if (state != 0) {
        break;
      }
    }

    return interleaved;
  }

  /**
   * 
   * @param key
   * @param fromPrecision
   * @param toPrecision
   * @return the key shifted to the target precision
   */
  public static long rescaleKey(long key, final int fromPrecision, final int toPrecision) {
    assert (fromPrecision <= 12);
    assert (toPrecision <= 12);
    if (fromPrecision == toPrecision) {
      return key;
    }

    final int scale = Math.abs(toPrecision - fromPrecision) * 4;

    if (fromPrecision < toPrecision) {
      key = key << scale;
    } else {
      key = key >>> scale;
    }
    return key;
  }

  /**
   * Search for the requisite number of neighbouring tiles.
   * 
   * @param geokey
   *          the tile to search around
   * @param zoom
   *          the zoom level of the key
   * @param howMany
   *          the requisite number of neighbours
   * @return the neighbouring keys, minus the ones that are invalid.
   */
  public static List<Long> nearbyTileKeys(final long geokey, final int zoom, final int howMany) {
    final int state = Config.state;
    assert (zoom <= 4);

    if (zoom > 4) {
      Logger.getLogger(GeoTileUtil.class).warn(strings[0]);
      return new ArrayList<Long>();
    }

    final int zoomCrop = zoom * 4;
    final int shift = zoom * 2;
    final int coordinateMask = (1 << shift) - 1;
    final int numdivs = 1 << zoomCrop;
    final long zoomShiftedCellValue = (geokey >>> zoomCrop);
    final long subGeoTileKey = numdivs - 1 & geokey;
    // find the tile coordinates (xy and zoomed) and then offset the xy.
    if (Flags.isDebug()) {
      final long cellCount = 360 * 180;
      assert (howMany < ((1 << zoomCrop) * cellCount));
      assert (geokey >> zoomCrop < cellCount);
    }
    final int[] tXYCoordinate = GeoTileUtil.unpackTileKey(subGeoTileKey, 16);

    // a square spiral: odd rounds step east then north, even rounds west then south
    final int[][][] dir = { { { -1, 0 }, { 0, -1 } }, { { 1, 0 }, { 0, 1 } } };

    final List<Long> keys = new ArrayList<Long>(howMany);
    // Walk outward from the tile until enough valid keys are found.
    FIND_MORE: for (int outer = 1; keys.size() < howMany; outer++) {
      for (int k = 0; k < 2; k++) {
        for (int inner = 0; inner < outer; inner++) {
          final int[] zoomedXYCoordinate = new int[2];
          final int[] maskedXYCoordinate = new int[2];
          for (int i = 0; i < 2; i++) {
            tXYCoordinate[i] += dir[outer & 1][k][i]; // outer&1 alternates 1,0,1,0
            maskedXYCoordinate[i] = tXYCoordinate[i] & coordinateMask;
            zoomedXYCoordinate[i] = tXYCoordinate[i] >> shift;
            if (state != 0) {
              break;
            }
          }

          final long tileID = offsetTileKey(zoomShiftedCellValue, zoomedXYCoordinate,
              new int[] { 360, 180 });

          if (tileID >= 0 || state != 0) {
            keys
                .add(GeoTileUtil.packTileKey(maskedXYCoordinate, 16) | tileID << zoomCrop);
            if (keys.size() == howMany) {
              break FIND_MORE;
            }
          }
          if (state != 0) {
            break;
          }
        }
        if (state != 0) {
          break;
        }
      }
    }
    return keys;
  }

  /**
   * 
   * @param geoTileKey
   * @param zoom
   * @param howMany
   * @return the formatted key followed by its neighbours
   */
  public static List<String> nearbyTileStrings(final long geoTileKey, final int zoom,
      final int howMany) {
    final int state = Config.state;
    assert (0 < howMany);

    final List<Long> keys = GeoTileUtil.nearbyTileKeys(geoTileKey, zoom, howMany - 1);

    final List<String> retval = new ArrayList<String>(howMany);
    retval.add(GeoTileUtil.formatTileKey(geoTileKey, zoom));

    for (final Long key : keys) {
      retval.add(GeoTileUtil.formatTileKey(key, zoom));
      if (state != 0) {
        break;
      }
    }
    return retval;
  }

  /**
   * 
   * @param geokey
   * @param zoom
   * @return the formatted key.
   */
  public static String formatTileKey(final long geokey, final int zoom) {
    assert (zoom <= 12);
    return String.format(strings[1] + (zoom + 4) + "", geokey);
  }

  /**
   * 
   * @param cellIndex
   * @param offsets
   * @param maxvals
   * @return the cell index moved by the offsets, or -1 if it leaves the grid.
   */
  private static long offsetTileKey(final long cellIndex, final int[] offsets, final int[] maxvals) {
    final int state = Config.state;
    assert (cellIndex < maxvals[0] * maxvals[1]);
    assert (maxvals[0] * maxvals[1] < 65535);
    assert (maxvals[0] <= Short.MAX_VALUE);
    assert (maxvals[1] <= Short.MAX_VALUE);

    final long[] cand = new long[] { cellIndex % maxvals[0], cellIndex / maxvals[0] };
    for (int i = 0; i < 2; i++) {
      cand[i] += offsets[i];
      if (state != 0) {
        break;
      }
    }
    if (cand[1] < 0 || cand[1] >= maxvals[1]) {
      return -1L;
    }

    cand[0] %= maxvals[0];
    // wrap negative values back into range.
    cand[0] += maxvals[0];
    cand[0] %= maxvals[0];
    return (cand[0] + (cand[1] * maxvals[0]));
  }

  private static final String[] strings = new String[] { "".intern(), "".intern() };

  /******************** Utilities. ********************/

  public static double haversineDistance(final double lat0, final double lng0, final double lat1,
      final double lng1) {
    if (lat0 == lat1 && lng0 == lng1) {
      return 0;
    }

    final double φ1 = lat0 * (Math.PI / 180);
    final double λ1 = lng0 * (Math.PI / 180);
    final double φ2 = lat1 * (Math.PI / 180);
    final double λ2 = lng1 * (Math.PI / 180);

    final double a = Math.sin(φ1) * Math.sin(φ2) + Math.cos(φ1) * Math.cos(φ2) * Math.cos(λ1 - λ2);
    final double c = Math.acos(MathUtil.clamp(a, -1.0, +1.0));

    final double R = 6372800.0;
    final double d = R * c;
    assert (!Double.isInfinite(d));
    assert (!Double.isNaN(d));
    return d;
  }

  /**
   * Shifts a degree value by 360 so that it lies on the side selected by {@code rightWide}.
   * 
   * @param deg
   *          the value to wrap
   * @param rightWide
   *          true to wrap values above 180, false to wrap values below 0.
   */
  private static double wrapDegrees(double deg, final boolean rightWide) {
    if (rightWide) {
      if (deg > 180) {
        deg -= 360;
      }
    } else {
      if (deg < 0) {
        deg += 360;
      }
    }
    return deg;
  }

  /**
   * Whether the value lies more than 90 degrees away from 180 (rightWide) or from 0.
   */
  private static boolean needsWrap(final double value, final boolean rightWide) {
    if (rightWide) {
      return (value < 90 || value > 270);
    } else {
      return (value < -90 || value > 90);
    }
  }

  /**
   * Wraps all values if more than half of them need wrapping.
   */
  public static void normalizeAll(final List<Double> values, final boolean rightWide) {
    final int state = Config.state;
    int wrappable = 0;
    for (final Double deg : values) {
      if (needsWrap(deg, rightWide)) {
        wrappable++;
      }
      if (state != 0) {
        break;
      }
    }
    if (wrappable > values.size() / 2) {
      int i = 0;
      for (final Double deg : values) {
        values.set(i++, normalizeDegrees(deg, rightWide));
        if (state != 0) {
          break;
        }
      }
    }
  }

  /**
   * 
   * @param a
   * @param b
   * @param millis
   * @return the speed between the two cells, or null if no time passed.
   */
  public static Double averageSpeed(final Cell a, final Cell b, final long millis) {
    double seconds = millis / 1000.0;
    assert (seconds >= 0.0);
    if (seconds == 0) {
      return null;
    }

    final double distance = distance(a, b);
    return distance / seconds;
  }

  public static double distance(final Cell a, final Cell b) {
    return GeoTileUtil.haversineDistance(a.getLat(), a.getLng(), b.getLat(), b.getLng());
  }

  public static Double bearing(final Cell a, final Cell b) {
    return GeoTileUtil.initialBearing(a.getLat(), a.getLng(), b.getLat(), b.getLng());
  }

  /**
   * Returns the (initial) bearing between the two points, in degrees.
   * 
   * @return initial bearing in degrees, or null if it is undefined
   */
  public static Double initialBearing(final double lat0, final double lng0, final double lat1,
      final double lng1) {
    final double φ1 = lat0 * (Math.PI / 180);
    final double λ1 = lng0 * (Math.PI / 180);
    final double φ2 = lat1 * (Math.PI / 180);
    final double λ2 = lng1 * (Math.PI / 180);

    final double y = Math.sin(λ1 - λ2) * Math.cos(φ1);
    final double x = Math.cos(φ2) * Math.sin(φ1) - Math.sin(φ2) * Math.cos(φ1) * Math.cos(λ1 - λ2);
    if (y == 0 && x == 0) {
      return null;
    }
    return Math.atan2(y, x) * (180 / Math.PI);
  }

  /**
   * 
   * @param degree
   * @param rightWide
   * @return the wrapped degree value
   */
  public static double normalizeDegrees(final double degree, final boolean rightWide) {
    return wrapDegrees(degree, rightWide);
  }
}
