/*
 * Serializable value object for a point of interest, bundling an id, name, type, tag strings,
 * polygon, center point, special flag and priority, all set only in the constructor. Equality and
 * hashing depend only on the id, and the id -1 marks an empty instance.
 */
package fenronor.pd.service.api.poi;

import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.common.Polygon;

import java.io.Serializable;

/*
 * Wrap Point of Interest
 */

public class POI implements Serializable {
	private static final long serialVersionUID = 2L;
	/**
	 * Id reserved for an empty POI; isEmptyPoi compares against it.
	 */
	protected static final long EMPTY_POI_ID = -1;

	private long mId;
	private String mName;
	private String mType;
	private String mTags;
	private String mTag;
	private String mValue;
	private Polygon mPolygon;
	private Point mCenter;
	private boolean mIsSpecial;
	private int mPriority;

	public POI(long id, String name, String type, String tags, String tag, String value, Polygon polygon,
			Point center, boolean isSpecial, int priority) {
		mId = id;
		mName = name;
		mType = type;
		mTags = tags;
		mTag = tag;
		mValue = value;
		mPolygon = polygon;
		mCenter = center;
		mIsSpecial = isSpecial;
		mPriority = priority;
	}

	@Override
	public boolean equals(Object o) {
		// Two POIs with the same id are equal even if their names, shapes or priorities differ.
		return mId == ((POI) o).mId;
	}
	
	public Point getCenter() {
		return mCenter;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public Polygon getPolygon() {
		return mPolygon;
	}

	public int getPriority() {
		return mPriority;
	}

	/**
	 * @return Tag.
	 */
	public String getTag() {
		return mTag;
	}

	/**
	 * @return Tags in string format.
	 */
	public String getTags() {
		return mTags;
	}

	/**
	 * @return POI type.
	 */
	public String getType() {
		return mType;
	}

	/**
	 * @return Tag value.
	 */
	public String getValue() {
		return mValue;
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, so hashCode agrees with equals.
		return ((Long) mId).hashCode();
	}
	
	public boolean isEmptyPoi() {
		return EMPTY_POI_ID == mId;
	}

	public boolean isSpecial() {
		return mIsSpecial;
	}

	@Override
	public String toString() {
		return mId + " " + mType;
	}
}
