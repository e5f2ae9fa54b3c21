package fenronor.pd.service.wifistationary;

/** Which stored locations to read: all, or those of one provider (name() is the stored provider value). */
public enum LocationsProvider {
    ALL, PRIMARY, SECONDARY
}
