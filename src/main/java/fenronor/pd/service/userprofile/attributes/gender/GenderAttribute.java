package fenronor.pd.service.userprofile.attributes.gender;

import fenronor.mobility.internal.ProfileDataSource;
import fenronor.mobility.internal.ProfileSettings;
import fenronor.mobility.internal.ServerConfigFetch;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;

/**
 * The user's gender; besides the configs it scores the gender a name service gave for the
 * user's first name, recorded as (provider, {@link NameGenderData}).
 */
public class GenderAttribute extends BaseAttribute {

    private static final long serialVersionUID = 1L;
    private String provider;
    private NameGenderData nameData;

    public GenderAttribute(String name, ProfileDataSource dataSource, ServerConfigFetch sink, ProfileSettings settings) {
        super(name, dataSource, sink, settings, false);
    }

    @Override
    public void record(Object... values) {
        provider = (String) values[0];
        nameData = (NameGenderData) values[1];
        refresh();
    }

    @Override
    protected void addRecorded() {
        if (nameData != null && nameData.gender != null) {
            addScore(provider, nameData.gender, nameData.probability);
        }
    }
}
