package fenronor.pd.service.poi;

/** The two POI work modes; name() keys each mode's POI cache. */
public enum WorkMode {
    c, d
}
