/*
 * Gives client code a static front end to the mobility service. Request methods build an Intent
 * with one of the action strings, may attach one extra, address it explicitly to MobilityService
 * and start it. The extract methods pull typed results back out of an Intent the client has
 * received. The two groups share only the string constants, so these extra keys must match the
 * ones the service reads and writes. Every extract method returns null when the Intent carries no
 * extras.
 */
package fenronor.pd.service.api.userstate;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.userstate.activity.ActivityUserStateData;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.LocationUserStateData;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The API for the user state information.
 *
 */
public class UserState {

    //intent action to start MobilityService
    public static final String FENRONOR_USER_STATE_ACTIVITY = "fenronor.pd.service.intent.USER_STATE_ACTIVITY";
    public static final String FENRONOR_USER_STATE_LOCATION = "fenronor.pd.service.intent.USER_STATE_LOCATION_TYPE";
    public static final String FENRONOR_USER_STATE_CONFIG = "fenronor.pd.service.intent.USER_STATE_CONFIG";
    public static final String FENRONOR_GET_CURRENT_USER_STATE = "fenronor.pd.service.intent.GET_CURRENT_USER_STATE";
    public static final String FENRONOR_GET_SPECIFIC_CURRENT_USER_STATE = "fenronor.pd.service.intent.GET_SPECIFIC_CURRENT_USER_STATE";

    // intent action
    public final static String FENRONOR_CURRENT_USER_STATE = "fenronor.pd.service.intent.CURRENT_USER_STATE";
    /**
     * Neither result action is used inside this class; clients can compare the action of an
     * incoming intent against them.
     */
    public final static String FENRONOR_SPECIFIC_CURRENT_USER_STATE = "fenronor.pd.service.intent.SPECIFIC_CURRENT_USER_STATE";

    /**
     * This key and Type are each read by both an activity extractor and a location extractor, so
     * the caller must choose the extractor that matches the intent's category. Casting a present
     * value to the wrong class throws ClassCastException.
     */
    public static final String USER_STATE_CHANGE_DATA = "UserStateChange";
    public static final String USER_STATE_TYPE = "Type";
    public static final String USER_STATE_CURRENT_PARAM = "UserStateCurrentParam";
    public static final String USER_STATE_CURRENT_SPECIFIC = "UserStateCurrentSpecific";
    public static final String USER_STATE_CURRENT = "UserStateCurrent";


    public static final String CONFIG_EXTRA = "config";

    public static void getCurrentUserState(Context context) {
        Intent intent = new Intent(FENRONOR_GET_CURRENT_USER_STATE);
        // setClassName with a Context takes that context's package name, so the service is looked
        // up inside the caller's own application.
        intent.setClassName(context, MobilityService.class.getName());
        context.startService(intent);
    }

    public static void getCurrentSpecificUserState(Context context, UserStateActivityType type) {
        Intent intent = new Intent(FENRONOR_GET_SPECIFIC_CURRENT_USER_STATE);
        // Both overloads write under the same key, so one request carries either an activity type
        // or a location type, never both.
        intent.putExtra(USER_STATE_CURRENT_PARAM, type);

        intent.setClassName(context, MobilityService.class.getName());
        context.startService(intent);
    }

    public static void getCurrentSpecificUserState(Context context, UserStateLocationType type) {
        Intent intent = new Intent(FENRONOR_GET_SPECIFIC_CURRENT_USER_STATE);
        intent.putExtra(USER_STATE_CURRENT_PARAM, type);

        intent.setClassName(context, MobilityService.class.getName());
        context.startService(intent);
    }

    public static void updateConfiguration(Context context, UserStateConfig config) {
        // A null config is replaced by a default one, so the service always receives a config
        // extra.
        if (config == null) {
            config = new UserStateConfig();
        }

        Intent intent = new Intent(FENRONOR_USER_STATE_CONFIG);
        intent.putExtra(CONFIG_EXTRA, config);

        intent.setClassName(context, MobilityService.class.getName());
        context.startService(intent);
    }

    public static UserStateActivityType extractUserStateActivityType(Intent intent) {
        // getExtras is checked first because calling get on a null bundle would throw
        // NullPointerException. A missing key still yields null, and casting null succeeds.
        return (intent.getExtras() == null ? null : (UserStateActivityType) intent.getExtras().get(USER_STATE_TYPE));
    }

    public static ActivityUserStateData extractActivityUserState(Intent intent) {
        return (intent.getExtras() == null ? null : (ActivityUserStateData) intent.getExtras().get(USER_STATE_CHANGE_DATA));
    }

    public static ArrayList<UserStateData> extractCurrentUserState(Intent intent) {
        // Each element is rebuilt through its concrete class's CREATOR, so every subclass placed
        // in this list needs one.
        return (intent.getExtras() == null ? null : intent.getParcelableArrayListExtra(USER_STATE_CURRENT));
    }

    public static UserStateData extractCurrentSpecificUserState(Intent intent) {
        return (intent.getExtras() == null ? null : (UserStateData) intent.getExtras().get(USER_STATE_CURRENT_SPECIFIC));
    }

    public static UserStateLocationType extractUserStateLocationType(Intent intent) {
        return (intent.getExtras() == null ? null : (UserStateLocationType) intent.getExtras().get(USER_STATE_TYPE));
    }

    public static LocationUserStateData extractLocationUserState(Intent intent) {
        return (intent.getExtras() == null ? null : (LocationUserStateData) intent.getExtras().get(USER_STATE_CHANGE_DATA));
    }
}
