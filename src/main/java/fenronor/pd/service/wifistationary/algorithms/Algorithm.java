package fenronor.pd.service.wifistationary.algorithms;

/** The location estimates the reporter can send; the server selects them by number. */
public enum Algorithm {
    MEDIAN_PRIMARY, MEDIAN_SECONDARY, MEAN_PRIMARY, MEAN_SECONDARY;

    /** The constant with the given ordinal, or null for an unknown value. */
    public static Algorithm fromValue(int value) {
        Algorithm[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
