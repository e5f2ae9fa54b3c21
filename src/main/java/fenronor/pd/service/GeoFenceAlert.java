/*
 * Keeps a set of geofence alerts keyed by integer id, registers and unregisters each one through
 * GeofenceUtils, and saves the set to a private app file after every change. All alert state is
 * static inside SaveData and shared across instances, and the service reference is static too. The
 * constructor must run first, because it sets the service that file access, toasts and geofence
 * calls all use. Add, remove and clear each change the maps and then call save, which rewrites the
 * whole file.
 */
package fenronor.pd.service;

import fenronor.mobility.internal.GeofenceUtils;

import android.content.Context;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class GeoFenceAlert{
	
	private SaveData data;
	private static MobilityService service;
	private static char[] table = "".toCharArray();
	private static long key = -4089082388799120408L;
	private static int counter = 0;
	private static int rotation = 1;
	
	/**
	 * Sets the static service before calling load, because load opens its file through that
	 * service. If load returns null, the shared singleton is used instead.
	 */
	public GeoFenceAlert(MobilityService service){
				GeoFenceAlert.service = service;
				data = SaveData.load(this);
				if (data == null) {
					data = SaveData.getInstance();
				}
			}
	public static void removeAlert(int id){
		// An unknown id only adds a toast. The remove, save, geofence removal and log below still
		// run for it.
		if (!SaveData.alerts.containsKey(id)) {
			int next = counter + 77;
			rotation = next % 128;
			Toast.makeText(GeoFenceAlert.service, decodeString(23, '\0',
		      115).intern(), Toast.LENGTH_SHORT).show();
		}
		SaveData.alerts.remove(id);
		SaveData.save();

		GeofenceUtils.removeGeofence(GeoFenceAlert.service, id);
		MobilityService.log(decodeString(28, '\ufa20', 138).intern() + id);
	}
	
	// Decodes a string from the character table.
	private static String decodeString(int length,char mask,int off){
		  char[] ch = new char[length];
		  for (int i = 0; i < length; i++) {
		    int next = rotation + 85;
		    counter = next % 128;
		    ch[i] = (char)(mask ^ key * i ^ table[off+i]);
		   
		   }
		  return new String(ch);
		} 
	
	public static void clearAlerts() {
		// Unregisters every stored id before clearing the map, so no geofence stays registered
		// with GeofenceUtils after its alert is gone.
		Iterator<Integer> iterator = SaveData.alerts.keySet().iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			GeofenceUtils.removeGeofence(service, id);
		}
		SaveData.alerts.clear();
		SaveData.save();
		MobilityService.log(decodeString(28, '\0', 166).intern());
	}

	public final void addAlert(double latitude, double longitude, double radius, long expiration,
			int id, boolean onEnter, boolean onExit) {
		// A duplicate id changes nothing. It shows a toast and returns, so an existing alert is
		// never replaced.
		if (!SaveData.alerts.containsKey(id)) {
			GeofenceUtils.addGeofence(service, latitude, longitude, radius, id);
			// Fetches the fence list right after registration and stores it under the same id in
			// alertLists.
			ArrayList fenceList = GeofenceUtils.getFenceList(service, id);
			Alert alert = new Alert();
			alert.latitude = latitude;
			alert.longitude = longitude;
			alert.radius = radius;
			alert.expiration = expiration;
			alert.id = id;
			alert.onExit = onExit;
			alert.onEnter = onEnter;
			alert.active = true;
			SaveData.alerts.put(alert.id, alert);
			SaveData.alertLists.put(id, fenceList);
			SaveData.save();
			
			MobilityService.log(decodeString(25, '\ubedb', 55).intern() + latitude + decodeString(5, '\0', 80).intern() + longitude + decodeString(8, '\u7152', 85).intern() + radius + decodeString(5, '\0', 93).intern()
					+ expiration
					+ decodeString(4, '\0', 98).intern() 
					+ id + decodeString(6, '\u2bde', 102).intern() + onEnter
					+ decodeString(7, '\0', 108).intern() + onExit);
			return;
		} else {
			int next = rotation + 105;
			counter = next % 128;
			Toast.makeText(service, decodeString(55, '\ud116', 0).intern(), Toast.LENGTH_SHORT).show();
			return;
		}

	}

	/**
	 * An inner class, so every Alert holds its creating GeoFenceAlert. SaveData persists it field
	 * by field rather than through object serialization.
	 */
	class Alert implements Serializable {

		private GeoFenceAlert owner;
		double latitude;
		double longitude;
		double radius;
		double lastLatitude;
		double lastLongitude;
		float lastAccuracy;
		boolean onEnter;
		long expiration;
		boolean onExit;
		int id;
		private static final long serialVersionUID = 1L;
		boolean active;
		private boolean triggered;
		private long triggerTime;
		private boolean notified;
		private long notifyTime;
		

		/**
		 * These defaults are what a loaded alert keeps: active, triggered, notified and the two
		 * times are never written to the file, so a reloaded alert has active false.
		 */
		Alert() {
			owner = GeoFenceAlert.this;
			triggered = false;
			triggerTime = 0L;
			notified = false;
			notifyTime = 0L;
			active = false;

		}

	

	}

	static class SaveData implements Serializable {
		private static final long serialVersionUID = 1L;
		private static int charSeed = 978546864;
		private static int indexSeed = -82335175;
		private static byte[] nameData = "".getBytes();
		private static int lengthSeed = 54;
		/**
		 * Static, so every GeoFenceAlert shares the same alerts and fence lists. The SaveData
		 * instance holds no data of its own.
		 */
		private static HashMap<Integer, Alert> alerts = new HashMap<Integer, Alert>();
		private static HashMap alertLists = new HashMap();
		private static SaveData instance = null;
		
		private SaveData() {
		}

		public static void save() {
			try (ObjectOutput objectoutput = new ObjectOutputStream(GeoFenceAlert.service
						.getApplicationContext().openFileOutput(fileName().intern(),
								Context.MODE_PRIVATE))) {
				// File layout: an int count, then per alert five doubles, a float, a long, an int
				// and two booleans. load must read them in exactly this order.
				objectoutput.writeInt(alerts.size());
				Alert alert;
				for (Iterator iterator = alerts.values().iterator(); iterator
						.hasNext();) {
					alert = (Alert) iterator.next();
					objectoutput.writeDouble(alert.latitude);
					objectoutput.writeDouble(alert.longitude);
					objectoutput.writeDouble(alert.radius);
					objectoutput.writeDouble(alert.lastLatitude);
					objectoutput.writeDouble(alert.lastLongitude);
					objectoutput.writeFloat(alert.lastAccuracy);
					objectoutput.writeLong(alert.expiration);
					objectoutput.writeInt(alert.id);
					objectoutput.writeBoolean(alert.onExit);
					objectoutput.writeBoolean(alert.onEnter);
				}
			} catch (Exception exception) {
			}
		}

		private static void restoreLists() {
			for (Iterator iterator = alerts.keySet().iterator(); iterator
					.hasNext();) {
				int id = ((Integer) iterator.next()).intValue();
				ArrayList fenceList = GeofenceUtils.getFenceList(GeoFenceAlert.service, id);
				alertLists.put(id, fenceList);
			}

		}

		public static SaveData getInstance() {
			if (instance == null)
				instance = new SaveData();
			return instance;
		}

		/**
		 * Reads alerts into the shared map keyed by id, so a repeated id keeps the last one read.
		 * Any exception stops reading but keeps the alerts already added. After that, restoreLists
		 * rebuilds alertLists for every id in the map.
		 */
		public static SaveData load(GeoFenceAlert owner) {
			if (instance == null)
				instance = new SaveData();
			try (ObjectInput objectinput = new ObjectInputStream(GeoFenceAlert.service
						.getApplicationContext().openFileInput(fileName().intern()))) {
				int count = objectinput.readInt();
				for (int j = 0; j < count; j++) {
					Alert alert = owner.new Alert();
					alert.latitude = objectinput.readDouble();
					alert.longitude = objectinput.readDouble();
					alert.radius = objectinput.readDouble();
					alert.lastLatitude = objectinput.readDouble();
					alert.lastLongitude = objectinput.readDouble();
					alert.lastAccuracy = objectinput.readFloat();
					alert.expiration = objectinput.readLong();
					alert.id = objectinput.readInt();
					alert.onExit = objectinput.readBoolean();
					alert.onEnter = objectinput.readBoolean();
					alerts.put(alert.id, alert);
				}
			} catch (Exception exception) {
			}
			restoreLists();
			return instance;
		}

		// Builds the storage file name from the encoded name data.
		private static String fileName() {
			StringBuilder stringbuilder = new StringBuilder();
			// With lengthSeed 54, length is 10, so unset is false and the nameData lookup is
			// skipped.
			int length = lengthSeed - 44;
			boolean unset = length == -1;
			if (unset) {
				if (nameData != null)
					length = (byte) (nameData[indexSeed + 82335175] + lengthSeed);
				else
					length = (short) (((short[]) null)[indexSeed + 82335175] + lengthSeed);
			}
			if (length > 0) {
				// With length 10 and unset false, index is -82335175 + 82335183 = 8, and it counts
				// down to 0 over the nine loop passes.
				int index = indexSeed + (length + 82335175 - 2) + (unset ? 1 : 0);
				char ch = (char) (-978546762 + charSeed);
				stringbuilder.append(ch);
				for (int k = 1; k < length; k++) {
					if (nameData != null)
						ch = (char) ((nameData[index] ^ 0x41) + ch);
					else
						ch = (char) ((((short[]) null)[index] ^ 0x41) + ch);
					stringbuilder.append(ch);
					index--;
				}
			}
			return stringbuilder.toString();
		}
		
	}
}
