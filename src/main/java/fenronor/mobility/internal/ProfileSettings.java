package fenronor.mobility.internal;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * The data set the user profile reads its cursor rows from.
 */
public final class ProfileSettings {
    public boolean ready;
    public Source source;

    public ProfileSettings(Source source) {
        this.source = source;
        this.ready = source != null;
    }

    public interface Source {
        Cursor queryAll(String[] columns);

        Cursor query(String[] columns, ArrayList<Integer> ids);
    }

    /** Told which rows of the data set changed. */
    public interface ListListener {
        void onListChanged(ArrayList<Integer> list);
    }
}
