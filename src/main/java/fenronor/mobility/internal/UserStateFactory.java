/*
 * Builds the UserStateData object reported for a user-state item: the item's category picks the
 * activity or location path, and the concrete model type inside it picks one data class. Every
 * result carries the item's status and confidence, the current wall-clock time, and coordinates
 * from the callback's last known location or a placeholder. Home and office results also carry the
 * saved home or office point, while point-of-interest results take a name, tags and a special flag
 * from a POI passed in the varargs. Unsupported categories or types raise IllegalStateException
 * with a message produced by decode.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.ActivityUserStateData;
import fenronor.pd.service.api.userstate.activity.AsleepUserStateData;
import fenronor.pd.service.api.userstate.activity.BicycleUserStateData;
import fenronor.pd.service.api.userstate.activity.DrivingUserStateData;
import fenronor.pd.service.api.userstate.activity.RunningUserStateData;
import fenronor.pd.service.api.userstate.activity.WalkingUserStateData;
import fenronor.pd.service.api.userstate.location.AirportUserStateData;
import fenronor.pd.service.api.userstate.location.DogParkUserStateData;
import fenronor.pd.service.api.userstate.location.FootballStadiumUserStateData;
import fenronor.pd.service.api.userstate.location.FuelStationUserStateData;
import fenronor.pd.service.api.userstate.location.GolfUserStateData;
import fenronor.pd.service.api.userstate.location.GymUserStateData;
import fenronor.pd.service.api.userstate.location.HomeUserStateData;
import fenronor.pd.service.api.userstate.location.HospitalUserStateData;
import fenronor.pd.service.api.userstate.location.HotelUserStateData;
import fenronor.pd.service.api.userstate.location.LocationUserStateData;
import fenronor.pd.service.api.userstate.location.OfficeUserStateData;
import fenronor.pd.service.api.userstate.location.ParkingLotUserStateData;
import fenronor.pd.service.api.userstate.location.PlaceOfWorshipUserStateData;
import fenronor.pd.service.api.userstate.location.PoiUserStateData;
import fenronor.pd.service.api.userstate.location.PoliceUserStateData;
import fenronor.pd.service.api.userstate.location.RailwayStationUserStateData;
import fenronor.pd.service.api.userstate.location.SchoolUserStateData;
import fenronor.pd.service.api.userstate.location.ShoppingMallUserStateData;
import fenronor.pd.service.api.userstate.location.SportsUserStateData;
import fenronor.pd.service.api.userstate.location.UniversityUserStateData;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.location.Location;
import android.support.annotation.NonNull;

/**
 * Holds only the callback plus four cipher keys that this class reads but never changes.
 */
public final class UserStateFactory {
    /**
     * Keys for StringCipher.decipherBlock; decode passes them in the order first, second, third,
     * fourth, which differs from their declaration order here.
     */
    private static char fourthKey = '\u0648';
    private static char firstKey = '\u7cf6';
    private static char thirdKey = '\u0ecf';
    private static char secondKey = '\uefcc';
    /**
     * Source of the last known location and of the saved home and office points.
     */
    private MobilityCallback service;

    public UserStateFactory(MobilityCallback service) {
        this.service = service;
    }

    @NonNull
    public final UserStateData createUserStateData(@NonNull UserStateItem state, Object... args) {
        // Only the Activity and Location categories are handled; any other category, including a
        // null one, falls through to the exception.
        UserStateCategory category = state.getCategory();
        if (category == UserStateCategory.Activity) {
            return createActivityData(state);
        } else if (category == UserStateCategory.Location) {
            return createLocationData(state, args);
        } else {
            throw new IllegalStateException(decode("").intern());
        }
    }

    private ActivityUserStateData createActivityData(UserStateItem state) {
        Location location = getCurrentLocation();
        // The clock is read once, before the activity type is known, and shared by whichever
        // object is built.
        long currentTimeMillis = System.currentTimeMillis();
        // The cast requires Activity items to carry an ActivityStateModel; any other model type
        // throws ClassCastException here.
        ActivityStateModel activityStateModel = (ActivityStateModel) state.stateModel;
        // Confidence is read from the base model field, so it is the same value whichever activity
        // type matches.
        float confidence = state.stateModel.confidence;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Five activity types are mapped to data classes; any other activity type throws.
        switch (activityStateModel.activityType) {
            case DRIVING: return new DrivingUserStateData(state.status, currentTimeMillis, confidence, latitude, longitude);
            case CYCLING: return new BicycleUserStateData(state.status, currentTimeMillis, confidence, latitude, longitude);
            case WALKING: return new WalkingUserStateData(state.status, currentTimeMillis, confidence, latitude, longitude);
            case RUNNING: return new RunningUserStateData(state.status, currentTimeMillis, confidence, latitude, longitude);
            case ASLEEP: return new AsleepUserStateData(state.status, currentTimeMillis, confidence, latitude, longitude);
            default: throw new IllegalStateException(decode("").intern());
        }
    }

    private LocationUserStateData createLocationData(UserStateItem state, Object... args) {
        Location currentLocation = getCurrentLocation();
        // HOME and OFFICE are resolved here because they add a second coordinate pair; every other
        // location type is handed to createPoiData together with the unchanged args.
        switch (((LocationStateModel) state.stateModel).locationType) {
            // The second coordinate pair is the saved home point from the callback, placed next to
            // the device's current position.
            case HOME: return new HomeUserStateData(state.status, System.currentTimeMillis(), state.stateModel.confidence, currentLocation.getLatitude(), currentLocation.getLongitude(), service.getHomeLocation().getLat(), service.getHomeLocation().getLon());
            case OFFICE: return new OfficeUserStateData(state.status, System.currentTimeMillis(), state.stateModel.confidence, currentLocation.getLatitude(), currentLocation.getLongitude(), service.getOfficeLocation().getLat(), service.getOfficeLocation().getLon());
            default: return createPoiData(state, args);
        }
    }

    /**
     * Returns the callback's last location or, when there is none, a new placeholder at latitude
     * and longitude -1000, outside the valid ranges of ±90 and ±180, so callers never receive
     * null.
     */
    private Location getCurrentLocation() {
        Location location = service.getLastLocation();
        if (location == null) {
            location = new Location("");
            location.setLatitude(-1000.0d);
            location.setLongitude(-1000.0d);
        }
        return location;
    }

    /**
     * Builds a point-of-interest result. An item with UNKNOWN status needs no extra arguments and
     * gets coordinates 0, 0, blank name and tags and isSpecial false; any other status needs
     * exactly two varargs and uses the current location with the POI's name, tags and special
     * flag.
     */
    private PoiUserStateData createPoiData(UserStateItem poiItem, Object... args) {
        Location location = null;
        String name = "";
        String tags = "";
        boolean isSpecial = false;
        if (poiItem.status == UserStateStatus.UNKNOWN) {
            location = new Location("");
            location.setLatitude(0.0d);
            location.setLongitude(0.0d);
        } else if (args != null && args.length == 2) {
            location = getCurrentLocation();
            // The second argument must be a POI, or this cast throws ClassCastException.
            POI poi = (POI) args[1];
            name = poi.getName();
            tags = poi.getTags();
            isSpecial = poi.isSpecial();
        } else {
            // A known status with a null or wrongly sized args array ends here, before the
            // location type is examined.
            throw new IllegalStateException(decode("").intern());
        }
        // Sixteen POI types map to their own data classes, each built from the same eight values;
        // any other type reaches the exception.
        switch (((LocationStateModel) poiItem.stateModel).locationType) {
            case POLICE_STATION: return new PoliceUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case PARKING_LOT: return new ParkingLotUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case FOOTBALL_STADIUM: return new FootballStadiumUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case GYM: return new GymUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case HOTEL: return new HotelUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case AIRPORT: return new AirportUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case SPORTS: return new SportsUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case RAILWAY_STATION: return new RailwayStationUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case UNIVERSITY: return new UniversityUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case HOSPITAL: return new HospitalUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case GOLF: return new GolfUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case FUEL_STATION: return new FuelStationUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case PLACE_OF_WORSHIP: return new PlaceOfWorshipUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case SCHOOL: return new SchoolUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case MALL: return new ShoppingMallUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            case DOG_PARK: return new DogParkUserStateData(poiItem.status, System.currentTimeMillis(), poiItem.stateModel.confidence, location.getLatitude(), location.getLongitude(), name, tags, isSpecial);
            default: throw new IllegalStateException(decode("").intern());
        }
    }

    /**
     * Turns a cipher string into text: characters are deciphered two at a time by StringCipher
     * with the four static keys and copied into an output buffer, from which the result is cut as
     * described below.
     */
    private static String decode(String encoded) {
        char[] input = encoded.toCharArray();
        char[] output = new char[input.length];
        char[] pair = new char[2];
        int index = 0;
        // Pairs are read without checking index + 1, so the input length must be even or the
        // second read throws ArrayIndexOutOfBoundsException.
        while (index < input.length) {
            pair[0] = input[index];
            pair[1] = input[index + 1];
            // decipherBlock works on the two-element pair array in place, so its contents are
            // copied out straight afterwards.
            StringCipher.decipherBlock(pair, firstKey, secondKey, thirdKey, fourthKey);
            output[index] = pair[0];
            output[index + 1] = pair[1];
            index += 2;
        }
        // the first decoded char holds the length of the text that follows
        char length = output[0];
        // The text begins after the length character, so that length must be at most the buffer
        // size minus one; for a 6-char buffer whose first char is 5, the result is chars 1 to 5.
        return new String(output, 1, length);
    }
}
