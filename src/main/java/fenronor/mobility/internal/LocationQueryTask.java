package fenronor.mobility.internal;

import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;

final class LocationQueryTask extends AsyncTask {
    private ModeState settings;
    private Location location;
    private ServerConfig request;
    private LocationCallback callback;

    public LocationQueryTask(String url, Location location, ModeState settings, LocationCallback callback) {
        this.location = location;
        this.settings = settings;
        this.callback = callback;
        this.request = new ServerConfig(url, settings.descriptor.label);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return HttpHelper.fetchWithTimeout(Uri.parse(request.url).buildUpon()
                .appendQueryParameter(ServerConfig.decode(2, 3, 146, "", false).intern(), String.valueOf(location.getLatitude()))
                .appendQueryParameter(ServerConfig.decode(4, 4, 147, "", false).intern(), String.valueOf(location.getLongitude()))
                .appendQueryParameter(ServerConfig.decode(1, 3, 142, "", false).intern(), String.valueOf(settings.descriptor.code))
                .appendQueryParameter(ServerConfig.decode(3, 3, 150, "", true).intern(), request.apiKey).build().toString(),
                90000);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String s = (String) result;
        super.onPostExecute(s);
        callback.deliver(s, location, settings);
    }

    public interface LocationCallback {
        void deliver(String body, Location coordinates, ModeState task);
    }
}
