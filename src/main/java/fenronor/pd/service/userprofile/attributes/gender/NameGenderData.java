package fenronor.pd.service.userprofile.attributes.gender;

import java.io.Serializable;

/**
 * The gender a name service gives for a first name.
 */
public class NameGenderData implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String gender;
    public float probability;
    public int count;
}
