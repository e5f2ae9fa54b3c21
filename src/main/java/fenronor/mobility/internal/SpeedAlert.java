package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public final class SpeedAlert {
  
	private MobilityService service;
	public  int alertCount  = 0;
	private long lastToastTime = 0;
	
	private int  lastAlertIndex = -1;
	private long lastAlertTime  = 0;
	
	public  String soundName    = decode('\uC91F', 0, 6).intern();
	
	private CameraDatabase database;
	private static MediaPlayer player = null;
	private static boolean playing = false;
	
	public SpeedAlert(MobilityService service, String dbFile) {
		this.service = service;
		database = new CameraDatabase(this.service, dbFile);
	}
	
	public boolean checkAlert(MobilityService service, 
			double lon, double lat, int speed, int bearing, boolean allowance)
	{
		CameraDatabase db = database;
		double speedKmh = 3.6 * speed;
		CameraDatabase.AlertResult result;

		// Look for a nearby camera ahead in the direction of travel whose limit is exceeded
		search: {
			if (db.sortedCameras != null) {
				for (int n = 0; n < db.sortedCameras.length; n++) {
					CameraRecord camera = db.sortedCameras[n];
					boolean ahead;
					if (CameraDatabase.distanceMeters(db.new GeoPoint(lat, lon),
							db.new GeoPoint(camera.longitude, camera.latitude)) < CameraDatabase.nearDistance) {
						// Camera heading must be within 45 degrees of the bearing
						int headingDiff = Math.abs(bearing - camera.heading);
						ahead = !(headingDiff > 45 && headingDiff < 315);
						double latDelta = camera.longitude - lat;
						double lonDelta = camera.latitude - lon;
						if ((Math.cos(bearing * Math.PI / 180.0) * latDelta
								+ Math.sin(bearing * Math.PI / 180.0) * lonDelta)
								/ Math.sqrt(latDelta * latDelta + lonDelta * lonDelta) < 0.8)
							ahead = false;
					} else {
						ahead = false;
					}
					if (ahead && speedKmh > (allowance ? camera.speedLimit * 1.1 : camera.speedLimit)) {
						result = db.new AlertResult(true, camera.speedLimit, n);
						break search;
					}
				}
			}
			result = db.new AlertResult(false, 90.0, 0);
		}

		if (lastAlertTime + 60000 < SystemClock.elapsedRealtime())
			lastAlertIndex = -1;
		
		if (result.found && result.index != lastAlertIndex)
		{
			double limit = result.distance;
			
			if (this.lastToastTime + 4000 <= SystemClock.elapsedRealtime()) {
				
				this.lastToastTime = SystemClock.elapsedRealtime();

				Toast toast = new Toast(service);
				LinearLayout layout = new LinearLayout(service);
				layout.setOrientation(LinearLayout.VERTICAL);
			
				ImageView bubble = new ImageView(service);
				if (limit == 50.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
	    			       decode('\u0000', 32, 8).intern(), decode('\u82AD', 40, 26).intern()));
				else if (limit == 60.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
	    				   decode('\u0000', 32, 8).intern(), decode('\uB82C', 66, 26).intern()));
				else if (limit == 70.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
	    	    			   decode('\u0000', 32, 8).intern(), decode('\u3E0B', 92, 26).intern()));
				else if (limit == 80.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
                  			   decode('\u0000', 32, 8).intern(), decode('\u9FD8', 118, 26).intern()));
				else if (limit == 90.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
  	    			           decode('\u0000', 32, 8).intern(), decode('\u698C', 144, 26).intern()));
				else if (limit == 100.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
	    	    			   decode('\u0000', 32, 8).intern(), decode('\uE297', 170, 27).intern()));
				else if (limit == 110.0)
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
	    				   decode('\u0000', 32, 8).intern(), decode('\u0000', 197, 27).intern()));
				else
					bubble.setImageResource(MobilityService.getResourceId(service.getApplicationContext().getPackageName(), 
        	    			   decode('\u0000', 32, 8).intern(), decode('\u0000', 224, 18).intern()));

				Animation animation = AnimationUtils.loadAnimation(service, MobilityService.getResourceId(
        				service.getApplicationContext().getPackageName(), decode('\u0000', 242, 4).intern(), decode('\u0000', 246, 6).intern()));
				
				bubble.setAnimation(animation);
				
				layout.addView(bubble);
				toast.setView(layout);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}

			playAlertSound(service);
			
			lastAlertIndex = result.index;
			lastAlertTime  = SystemClock.elapsedRealtime();

			MobilityService.log(decode('\u0000', 6, 14).intern() + lat + decode('\u0000', 20, 5).intern() + lon
					+ decode('\u0000', 25, 7).intern() + speed);
		}
		
		return result.found;
    }
	
	public void reload() {
		if (database.cameras != null) {
			database.cameras.clear();
		}
		database.load(database.files);
	}

	private void playAlertSound(MobilityService service) 
	{
		if (player == null || !playing) 
		{
			try 
			{
				player = MediaPlayer.create(service, MobilityService.getResourceId(
                    	service.getApplicationContext().getPackageName(),
                    	decode('\u0000', 252, 3).intern(), decode('\uEA83', 255, 3).intern() + soundName));

				if (player != null) {
					player.setScreenOnWhilePlaying(true);
					playing = true;
				
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							player.release();
						}
					});
					player.start();
				}
            }
            catch(Exception exception) 
            {
            }
		}
	}

	public void playSound(MobilityService service, String fileName) 
	{
		if (player == null || !playing) 
		{
			try 
			{
				player = MediaPlayer.create(service, MobilityService.getResourceId(
                    	service.getApplicationContext().getPackageName(),
                    	decode('\u0000', 252, 3).intern(), decode('\uEA83', 255, 3).intern() + fileName));

				if (player != null) {
					player.setScreenOnWhilePlaying(true);
					playing = true;
				
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							player.release();
						}
					});
					player.start();
				}
            }
            catch(Exception exception) 
            {
            }
		}
	}
	
	public static void stop() {
		if (player != null && playing)  {
			playing = false;
			player.release();
		}
	}
	
	public boolean isNearCamera(double longitude, double latitude, double distance) {
		return database.hasCameraWithin(longitude, latitude, distance);
	}
	
	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}
	
   private static String decode(char seed, int offset, int length) {
    char[] result = new char[length];
    for(int i = 0; i < length; i++)
      result[i] = (char)(stringTable[offset + i] ^ (i * stringKey) ^ seed);
    return new String(result);
   }

   private static char[] stringTable = {};
   private static long stringKey = -7390090185732570244L;

}
