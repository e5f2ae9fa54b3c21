package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.location.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationReport {
	private Location location;
	private float accuracy;
	private String title;
	private String countLabel;
	private String address;
	private String name;
	private int level;
	private String sourceJson;
	private ArrayList<UserStateActivityType> activityTypes;
	private ArrayList<UserStateLocationType> locationTypes;

	private static final long KEY = 4561905781496844609L;

	private static final char[] DATA = {};

	private static final HashMap labels;
	
	// Decodes a slice of the masked character table.
	private static String decode(char c, int offset, int length)
	{
		char[] chars = new char[length];
		int index = 0;
		while(index < length){
			chars[index] = (char) (DATA[offset + index] ^ index * KEY ^ c);
			index = index + 1;
		}
		return (new String(chars));
	}
	static
	{
		labels = new HashMap();
		LocationReport.labels.put(Integer.valueOf(0), decode('\u0000', 235, 7).intern());
		LocationReport.labels.put(Integer.valueOf(1), decode('\uD4C1', 242, 4).intern());
		LocationReport.labels.put(Integer.valueOf(2), decode('\uD12B', 246, 4).intern());
		LocationReport.labels.put(Integer.valueOf(3), decode('\uFDD4', 250, 4).intern());
		LocationReport.labels.put(Integer.valueOf(4), decode('\uC035', 254, 4).intern());
		LocationReport.labels.put(Integer.valueOf(5), decode('\uAB5E', 258, 6).intern());
		LocationReport.labels.put(Integer.valueOf(6), decode('\u0000', 264, 6).intern());
		LocationReport.labels.put(Integer.valueOf(7), decode('\u1990', 270, 5).intern());
		LocationReport.labels.put(Integer.valueOf(8), decode('\u0000', 275, 5).intern());
		LocationReport.labels.put(Integer.valueOf(9), decode('\u0000', 280, 5).intern());
		LocationReport.labels.put(Integer.valueOf(10), decode('\u0000', 285, 4).intern());
		LocationReport.labels.put(Integer.valueOf(11), decode('\u494B', 289, 4).intern());
		LocationReport.labels.put(Integer.valueOf(12), decode('\u0000', 293, 6).intern());
		LocationReport.labels.put(Integer.valueOf(13), decode('\uDAF3', 299, 3).intern());
		LocationReport.labels.put(Integer.valueOf(14), decode('\u0000', 302, 5).intern());
		LocationReport.labels.put(Integer.valueOf(15), decode('\u0000', 307, 5).intern());
	}
	long localTime;
	private long creationTime = localTime = System.currentTimeMillis();

	public LocationReport(
					Location location,
					CellEntry locationRecord,
					float accuracy,
					ArrayList<UserStateActivityType> activityTypes,
					ArrayList<UserStateLocationType> locationTypes) {
		this.title = "";
		this.countLabel = "";
		this.address = "";
		this.name = "";
		this.level = 0;
		this.sourceJson = "[]";
		TimeZone tz = TimeZone.getDefault();
		this.localTime += tz.getOffset(localTime);
		this.location = new Location(location);
		this.location.setTime(this.location.getTime() + tz.getOffset(this.location.getTime()));
		this.accuracy = accuracy;
		if (locationRecord != null) {
			this.title = locationRecord.title;
			this.countLabel = (String) labels.get(locationRecord.count);
			this.address = locationRecord.address;
			this.name = locationRecord.name;
			this.level = locationRecord.level;
			this.sourceJson = locationRecord.source.toJsonArray().toString();
		}
		this.activityTypes = activityTypes;
		this.locationTypes = locationTypes;
	}

	private JSONArray locationTypesToJson()
	{
		JSONArray jsonArray = new JSONArray();
		Iterator<UserStateLocationType> iterator = this.locationTypes.iterator();
		while (iterator.hasNext()) {
			UserStateLocationType userStateLocationType = (UserStateLocationType) iterator.next();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(decode('\u830D', 12, 12).intern(), userStateLocationType.name());
				jsonArray.put(jsonObject);
			} catch (JSONException ignored) {
			}
		}
		return jsonArray;
	}

	private JSONArray activityTypesToJson()
	{
		JSONArray jsonArray = new JSONArray();
		Iterator<UserStateActivityType> iterator = this.activityTypes.iterator();
		while (iterator.hasNext()) {
			UserStateActivityType userStateActivityType = (UserStateActivityType) iterator.next();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(decode('\uCC65', 0, 12).intern(), userStateActivityType.name());
				jsonArray.put(jsonObject);
			} catch (JSONException ignored) {
			}
		}
		return jsonArray;
	}
	public final JSONObject toJson()
	{
		JSONObject jsonObject = new JSONObject();
		// The first failing put ends the report; what was added so far is still logged and returned.
		try {
			jsonObject.put(decode('\u0000', 24, 10).intern(),
							String.format(Locale.US, decode('\u0000', 34, 4).intern(), Double.valueOf(this.localTime / 1000.0)));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.localTime - TimeZone.getDefault().getOffset(this.localTime));
			jsonObject.put(decode('\u6FF1', 38, 10).intern(),
							String.format(Locale.US, decode('\u0000', 34, 4).intern(), Double.valueOf(this.creationTime / 1000.0)));
			jsonObject.put(decode('\u0000', 48, 3).intern(), calendar.get(Calendar.DAY_OF_WEEK));
			jsonObject.put(decode('\u7B38', 51, 4).intern(), calendar.get(Calendar.HOUR_OF_DAY));
			jsonObject.put(decode('\u73C8', 55, 3).intern(), (int) (this.location.getLatitude() * 1000000.0));
			jsonObject.put(decode('\u0000', 58, 4).intern(), (int) (this.location.getLongitude() * 1000000.0));
			String altitudeKey = decode('\u1CC4', 62, 3).intern();
			double altitude = -9999.0;
			if (this.location.hasAltitude()) {
				altitude = this.location.getAltitude();
			}
			jsonObject.put(altitudeKey, altitude);
			jsonObject.put(decode('\u0000', 65, 12).intern(),
							String.format(Locale.US, decode('\u0000', 34, 4).intern(), Double.valueOf(this.location.getTime() / 1000.0)));
			jsonObject.put(decode('\u464A', 77, 8).intern(), (int) this.location.getAccuracy());
			jsonObject.put(decode('\u9141', 85, 3).intern(), this.accuracy);
			String speedKey = decode('\u630B', 88, 5).intern();
			double speed;
			if (!this.location.hasSpeed()) {
				speed = -1.0;
			} else {
				speed = this.location.getSpeed();
			}
			jsonObject.put(speedKey, speed);
			String bearingKey = decode('\u0000', 93, 7).intern();
			double bearing;
			if (!this.location.hasBearing()) {
				bearing = -1.0;
			} else {
				bearing = this.location.getBearing();
			}
			jsonObject.put(bearingKey, bearing);
			jsonObject.put(decode('\u0000', 100, 8).intern(), this.location.getProvider());
			if (this.location.getProvider().equals(decode('\uA0AE', 108, 3).intern())
							&& this.location.getExtras() != null) {
				int satCount = this.location.getExtras().getInt(decode('\u9892', 111, 10).intern(), -1);
				if (satCount > 0) {
					jsonObject.put(decode('\u71FC', 121, 8).intern(), satCount);
				}
				float extraValue = this.location.getExtras().getFloat(decode('\u0000', 129, 6).intern(), -1.0f);
				if (extraValue > 0.0f) {
					jsonObject.put(decode('\uBF9F', 135, 6).intern(), extraValue);
				}
			}
			jsonObject.put(decode('\uDACE', 141, 14).intern(), activityTypesToJson());
			jsonObject.put(decode('\u0000', 155, 13).intern(), locationTypesToJson());
			jsonObject.put(decode('\uAFED', 168, 11).intern(), this.countLabel);
			jsonObject.put(decode('\uA0F6', 179, 3).intern(), this.address);
			jsonObject.put(decode('\uF953', 182, 3).intern(), this.name);
			jsonObject.put(decode('\u17A8', 185, 13).intern(), labels.get(Integer.valueOf(level)));
			jsonObject.put(decode('\uC6D1', 198, 8).intern(), this.title);
			jsonObject.put(decode('\u1C1D', 206, 8).intern(), new JSONArray(this.sourceJson));
		} catch (JSONException ignored) {
		}
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.k, decode('\u0000', 214, 21).intern(),
				jsonObject.toString());
		return jsonObject;
	}
}
