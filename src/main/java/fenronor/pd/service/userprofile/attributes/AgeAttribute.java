/*
 * Keeps BaseAttribute's behaviour unchanged, since record and addRecorded stay no-ops. Age values
 * therefore come only from cursor rows and POI visits scored against the configs, and the
 * constructor passes fromConfig as false.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.mobility.internal.ProfileDataSource;
import fenronor.mobility.internal.ProfileSettings;
import fenronor.mobility.internal.ServerConfigFetch;

/**
 * The user's age group, scored like any configured attribute.
 */
public class AgeAttribute extends BaseAttribute {

    private static final long serialVersionUID = 1L;

    public AgeAttribute(String name, ProfileDataSource dataSource, ServerConfigFetch sink, ProfileSettings settings) {
        super(name, dataSource, sink, settings, false);
    }
}
