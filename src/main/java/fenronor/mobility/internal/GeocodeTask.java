package fenronor.mobility.internal;

import android.os.AsyncTask;

public class GeocodeTask extends AsyncTask {
    private final double latitude;
    private final double longitude;

    public GeocodeTask(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        final String json = ServiceUrls.fetchAddressJson(latitude, longitude);
        return json != null ? GeoAddressParser.parse(json) : null;
    }
}
