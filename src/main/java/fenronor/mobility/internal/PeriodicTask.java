package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.net.Uri;
import android.os.AsyncTask;

public final class PeriodicTask extends AsyncTask {

	private String token;
	private String clientId;
    private final ResponseCallback callback;
	private final ConnectionInfo request;

	public PeriodicTask(final String url, final String key, final String token, final String clientId, final ResponseCallback callback) {
		this.token = token;
		this.clientId = clientId;
        this.callback = callback;
		request = new ConnectionInfo(url, key);
	}

	@Override
	protected final String doInBackground(Object[] params) {
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.NETWORK,
				decrypt("").intern(),
				decrypt("").intern());
		Uri uri = Uri.parse(request.host).buildUpon()
				.appendQueryParameter(ConnectionInfo.decode("").intern(),
						String.valueOf(System.currentTimeMillis()))
				.appendQueryParameter(ConnectionInfo.decode("").intern(), request.token)
				.appendQueryParameter(ConnectionInfo.decode("").intern(), token)
				.appendQueryParameter(ConnectionInfo.decode("").intern(), clientId).build();
		String signature = RsaSigner.sign(uri.getEncodedQuery());
		final String result = HttpHelper.fetchWithTimeout(uri.buildUpon()
				.appendQueryParameter(ConnectionInfo.decode("").intern(), signature)
				.build().toString(), 90000);
		ServiceLogger.getInstance().log(
				ServiceLoggingSettings.LogType.NETWORK,
				decrypt("").intern(),
				decrypt("").intern(),
				(result == null) ? decrypt("").intern()
						: (result.length() == 0) ? decrypt("").intern() : decrypt("").intern());
		return result;
	}

	@Override
	protected final void onPostExecute(Object _result) {
		String result = (String) _result;
		super.onPostExecute(result);
		callback.onResult(result);
	}

	private static String decrypt(String input){
		char[] inputChars = input.toCharArray();
		char[] output = new char[inputChars.length];
		char[] pair = new char[2];
		int index = 0;
		while (index < inputChars.length) {
			pair[0] = inputChars[index];
			pair[1] = inputChars[index+1];
			StringCipher.decipherBlock(pair,keyB, keyG, keyF, keyI);

			output[index] = pair[0];
			output[index+1] = pair[1];
			index += 2;
		}
		int length = (int) output[0];
		String decipheredBlocks = new String(output, 1, length);
		return decipheredBlocks;
	}
/**
		 * Callback receiving the response.
		 */
		public static interface ResponseCallback {
			public void onResult(String result);
		}
	private static char keyB = '\u3168';
	private static char keyG = '\u080e';
	private static char keyF = '\u38f6';
	private static char keyI = '\u4333';
}
