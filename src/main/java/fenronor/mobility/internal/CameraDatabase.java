/*
 * Loads speed-camera records from text files, parses them into CameraRecord objects and keeps a
 * copy sorted by latitude for proximity queries. The constructor clears the list and calls load.
 * For each file, load gets the bytes from readFile, which reads from this app's storage or from
 * another package's storage depending on MobilityService.ownsData. When the camera feature bit is
 * set, load passes the text to parseCameras. parseCameras adds the records to cameras and rebuilds
 * sortedCameras, which hasCameraWithin and SpeedAlert.checkAlert then scan with distanceMeters.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.content.Context;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class CameraDatabase {
	
	private  Context context;
	/**
	 * Radius in metres that SpeedAlert.checkAlert uses to decide that a camera is close enough to
	 * be checked against the heading and speed limit.
	 */
	public   static double nearDistance  =  500.0;
    private  static double alertDistance = 4000.0;
    String[] files;
	
	ArrayList<CameraRecord> cameras = new ArrayList<CameraRecord>();
	CameraRecord[] sortedCameras = null;
	private boolean initialized = false;
	private boolean dirty = false;
	private int[]  cacheIndex = null;
	private boolean ready = false;
	private static long cipherKey = -6645850297098627895L;

	public CameraDatabase(MobilityService service, String... files)
	{
		this.context = service;
		
		this.files = files; 
		
		if (cameras != null) {
			cameras.clear();
		}
		load(this.files);
	}
	
	/**
	 * Any exception, such as a missing file or package, is swallowed, so the method returns null
	 * and load skips that file.
	 */
	private byte[] readFile(String filename)
	{
		byte[] data = null;
		FileInputStream fis = null;
		try {
			if (MobilityService.ownsData) {
				fis = context.openFileInput(filename);
			}
			else {
				fis = context.createPackageContext(MobilityService.dataPackageName, 0).openFileInput(filename);
			}
			int n = fis.available();
		    data = new byte[n];
		    fis.read(data);
		} catch (Exception ee) {
		} finally {
			try {
				if (fis != null) fis.close();
			} catch (Exception ee) {
			}
		}
		
		return data;
	}
    
    public final class GeoPoint {
    	public double latitude, longitude;
    	public GeoPoint(double lat, double lon) {
    		latitude = lat; longitude = lon;
    	}
    }
    
    /**
     * Uses the spherical law of cosines with an Earth radius of 6371000 m, after converting
     * degrees to radians. For example, two points on the equator one degree of longitude apart
     * give acos(cos(π/180)) ≈ 0.017453 rad, or about 111195 m.
     */
    public static double distanceMeters(GeoPoint start, GeoPoint end)
    {
    	double latSource = start.latitude / 180 * Math.PI;
    	double lonSource = start.longitude / 180 * Math.PI;
    	double latDest = end.latitude / 180 * Math.PI;
    	double lonDest = end.longitude / 180 * Math.PI;
    	
    	double cosAngle = Math.sin(latSource) * Math.sin(latDest) +
 		             Math.cos(latSource) * Math.cos(latDest) * Math.cos(lonDest - lonSource);
    	
    	return StrictMath.abs(Math.acos(cosAngle) * 6371000);
    }
	
	private void parseCameras(String content) {
		char[] separator = CharPermuter.permuteChars(cipherKey, "".toCharArray());
		// The first four chars are the key for the rest
		for (int i = 4; i < separator.length; i++)
			separator[i] = (char) (separator[i] ^ separator[i % 4] ^ (i - 4) * cipherKey);
		String regex = new String(separator, 4, separator.length - 4).intern();
		
		String[] incoming = content.split(regex);
		for(int i = 0; i < incoming.length; ++i)
		{
			// Drops pieces shorter than 10 characters, such as an empty piece after a trailing
			// separator.
			if (incoming[i].length() < 10)
				continue;
			
			CameraRecord camera = new CameraRecord(incoming[i]);
			
			// A record is kept unless both coordinates lie within coordTolerance of zero. A record
			// whose coordinates failed to parse stays at 0,0 and is therefore dropped.
			if (Math.abs(0 - camera.latitude) > CameraRecord.coordTolerance ||
				Math.abs(0 - camera.longitude) > CameraRecord.coordTolerance)
				cameras.add(camera);
		}
		
		// Built from the whole cameras list, which grows across files, so each parsed file
		// re-sorts everything loaded so far.
		sortedCameras = new CameraRecord[cameras.size()];
		cameras.toArray(sortedCameras);
		
		Arrays.sort(sortedCameras, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return ((CameraRecord) lhs).latitude < ((CameraRecord) rhs).latitude ? -1 : 
				       ((CameraRecord) rhs).latitude < ((CameraRecord) lhs).latitude ?  1 : 
					    							    								0;
			}
	    });
	}
	
	public ArrayList<CameraRecord> load(String... filenames) 
	{
        for(String name : filenames) 
        {
            byte[] bytes = readFile(name);
            // The file is parsed only if the camera bit is set in enabledFeatures.
            if (bytes != null && (MobilityService.enabledFeatures & MobilityService.cameraFeatureMask) > 0)
            {
		        String content = new String(bytes);
		        parseCameras(content);
            }
		}	
	    // Returns the shared list itself, which later loads and SpeedAlert.reload change.
	    return cameras;
	}
	
	public boolean hasCameraWithin(double longitude, double latitude, double radius)
	{		
		GeoPoint src  = new GeoPoint(latitude, longitude);
		GeoPoint dest = new GeoPoint(0, 0);

		boolean found = false;
		
		if (sortedCameras != null) {
			for(int i = 0; i < sortedCameras.length; i++)
			{
				dest.latitude  = sortedCameras[i].longitude;
				dest.longitude = sortedCameras[i].latitude;
				
				double cameraDistance = distanceMeters(src, dest);
	
				// The loop stops at the first match. For example, a camera 4500 m away with radius
				// 1000 gives 3500, which is below alertDistance (4000), so the result is true.
				found = cameraDistance - radius < alertDistance;
				if (found)
					break;
			}
		}
		
		return found;
	}
	
	/**
	 * Filled in by SpeedAlert.checkAlert: distance holds the matched camera's speed limit, and
	 * index is its position in sortedCameras, used to avoid repeating an alert.
	 */
	public final class AlertResult {
		boolean found;
		double distance;
		int index;
		public AlertResult(boolean flag, double limit, int num)
		{
			found = flag;
			distance = limit;
			index = num;
		}
	}
}
