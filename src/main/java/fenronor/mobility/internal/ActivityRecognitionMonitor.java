/*
 * Wraps activity-recognition updates as a start/stop provider. The first successful start lazily
 * creates an ActivityUpdater and records the interval taken from the config. The first start also
 * builds and connects a GoogleApiClient and registers the updater's broadcast receiver; later
 * starts only re-request updates. stop clears the started flag, unregisters the receiver, logs the
 * last position fix time, removes updates when connected, and disconnects. Both start and stop
 * defer to the base class first and do nothing more when it returns false.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.sensors.SensorType;

import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

import java.io.UnsupportedEncodingException;

public final class ActivityRecognitionMonitor extends AbstractProvider {
  private final SensorEventSource dataProvider;
  private final MobilityService service;
  private final SensorContext sensorContext;

  /**
   * Assigned only in start and kept across stop/start cycles, so its started flag decides whether
   * the next start reconnects or only re-requests updates.
   */
  private ActivityUpdater recognizer;

  public ActivityRecognitionMonitor(MobilityService service, SensorEventSource dataProvider,
                                    SensorContext sensorContext) {
    this.service = service;
    this.dataProvider = dataProvider;
    this.sensorContext = sensorContext;

  }

  /**
   * Key characters for StringCipher.decipherBlock, passed in the order CH[1], CH[3], CH[2], CH[0].
   */
  private final static char[] CH = {'\ua7b7' , '\ucfd0' , '\ua607' , '\u9cac' };
  static private String decodeText(String inputString){
    char[] chars = inputString.toCharArray();
	  char[] decipheredChars = new char[chars.length];
	  char[] block = new char[2];

	  // Works on two-char blocks, so the input length must be even or chars[i + 1] goes out of
	  // bounds.
	  for (int i = 0; i < chars.length; i+=2){
		  block[0] = chars[i];
		  block[1] = chars[i + 1];
		  StringCipher.decipherBlock(block, CH[1], CH[3], CH[2], CH[0]);
		  decipheredChars[i] = block[0];
		  decipheredChars[i + 1] = block[1];
	  }
    // the first deciphered char holds the text length
    final int size = decipheredChars[0];
	  // The text starts at index 1, so the stored size must not exceed chars.length - 1, or the
	  // String constructor throws IndexOutOfBoundsException.
	  return new String(decipheredChars, 1, size);
  }

  public static boolean isSupported(Context context){
    return checkSupport(context);
  }

  private static boolean checkSupport(Context context) {
    boolean result = false;
    // Catching Throwable also turns class-loading errors into a plain false result, so the
    // permission check runs only after the class lookup succeeds.
    try {
      Class.forName(decodeText("").intern());
    } catch (Throwable th) {
      return false;
    }
    result = SerialUtil.hasPermission(context,decodeText("").intern());
    return result;
  }

  @Override
  public final boolean stop() throws UnsupportedEncodingException {
    if (!super.stop())
      return false;

    // recognizer is only assigned in start, so this relies on a start having run first.
    ActivityUpdater updater = recognizer;
    // Clearing the flag makes the next start rebuild the client and register the receiver again.
    updater.started = false;
    updater.context.unregisterReceiver(updater.receiver);
    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION,
        ActivityUpdater.decode('\0', 293, 31).intern(),
        Long.valueOf(((PositionData) updater.store.sensorData.get(SensorType.POSITION)).fixTime));
    // Updates are removed only on a connected client; disconnect below runs either way.
    if (updater.apiClient.isConnected()) {
      ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(updater.apiClient,
          updater.createPendingIntent());
    }
    updater.apiClient.disconnect();

    return true;
  }

  @Override
  public final boolean start(Equivalent config) throws UnsupportedEncodingException {
    if (!super.start(config))
      return false;

    if (recognizer == null) recognizer = new
        ActivityUpdater(service,
        dataProvider.getListener(), this.sensorContext);

    // config must be a LongComparable or this throws ClassCastException; the value is stored as
    // intervalMillis.
    long interval = ((LongComparable)config).value;

    ActivityUpdater updater = recognizer;
    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION,
        ActivityUpdater.decode('\0', 92, 43).intern() + interval);
    updater.intervalMillis = interval;
    // connect and register once; later starts only re-request updates
    if (!updater.started) {
      updater.apiClient = new GoogleApiClient.Builder(updater.context).addConnectionCallbacks(updater)
          .addOnConnectionFailedListener(updater).addApi(ActivityRecognition.API).build();
      updater.apiClient.connect();
      updater.context.registerReceiver(updater.receiver,
          new IntentFilter(ActivityUpdater.decode('\0', 135, 38).intern()));
      updater.started = true;
    } else {
      // Client and receiver already exist, so only the new interval is requested.
      updater.requestUpdates(updater.intervalMillis);
    }

    return true;
  }

  @Override
	public final String getName(){
    return decodeText("").intern();
  }

  @Override
  public final boolean isAvailable() {
    // The service itself serves as the Context for the support check.
    return checkSupport(service);
  }
}
