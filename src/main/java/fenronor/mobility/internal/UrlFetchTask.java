package fenronor.mobility.internal;

import android.os.AsyncTask;

public final class UrlFetchTask extends AsyncTask {
    private ResponseListener callback;

    public UrlFetchTask(ResponseListener byteSource) {
        callback = byteSource;
    }

    @Override
    protected final Object doInBackground(Object[] object) {
        return HttpHelper.fetchWithTimeout(((String[]) object)[0], 60000);
    }

    @Override
    protected final void onPostExecute(Object object) {
        String str = (String) object;
        callback.onResponse(str);
    }
}
