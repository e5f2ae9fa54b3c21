/*
 * Runs one URL fetch on an AsyncTask background thread and hands the response text to the listener
 * on the main thread.
 */
package fenronor.mobility.internal;

import android.os.AsyncTask;

public final class UrlFetchTask extends AsyncTask {
    private ResponseListener callback;

    public UrlFetchTask(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] object) {
        // Only the first parameter, the URL, is used, and 60000 is passed as the helper's timeout
        // argument.
        return HttpHelper.fetchWithTimeout(((String[]) object)[0], 60000);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // The listener receives whatever the helper returned, cast to String.
        callback.onResponse((String) object);
    }
}
