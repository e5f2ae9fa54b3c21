/*
 * Holds one reverse-geocoded result in public final fields: seven address parts, a parallel set of
 * seven with the suffix 2, and the coordinates of the first set. The no-argument constructor gives
 * an address whose fields are all null, so a reader has to check each part for null before using
 * it.
 */
package fenronor.pd.service.reversegeocoding;

import android.location.Location;

/** A reverse-geocoded address: an origin and a destination group, and the origin's coordinates. */
public class GeoAddress {
    public final String street;
    public final String location;
    public final String city;
    public final String zip;
    public final String state;
    public final String country;
    public final String countryShort;
    /**
     * The fields ending in 2 repeat street through countryShort, in the same order, for the
     * destination group.
     */
    public final String street2;
    public final String location2;
    public final String city2;
    public final String zip2;
    public final String state2;
    public final String country2;
    public final String countryShort2;
    /**
     * The reference is final, but Location has setters, so changes made through this object show
     * in the address.
     */
    public final Location coordinates;

    public GeoAddress() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameters follow the field order exactly, and all fifteen are stored as given with no
     * checks. Swapping two String arguments still compiles and silently moves the parts.
     */
    public GeoAddress(String street, String location, String city, String zip, String state, String country,
            String countryShort, String street2, String location2, String city2, String zip2, String state2,
            String country2, String countryShort2, Location coordinates) {
        this.street = street;
        this.location = location;
        this.city = city;
        this.zip = zip;
        this.state = state;
        this.country = country;
        this.countryShort = countryShort;
        this.street2 = street2;
        this.location2 = location2;
        this.city2 = city2;
        this.zip2 = zip2;
        this.state2 = state2;
        this.country2 = country2;
        this.countryShort2 = countryShort2;
        this.coordinates = coordinates;
    }
}
