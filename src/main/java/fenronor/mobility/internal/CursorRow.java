package fenronor.mobility.internal;

/**
 * One row of the profile's data cursor: its key is the first column.
 */
public final class CursorRow {
    /** The projection of the profile queries: null selects every column. */
    public static final String[] COLUMNS = null;
    public String key;
}
