package fenronor.pd.service.api.userstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.userstate.activity.DrivingUserStateData;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.GymUserStateData;
import fenronor.pd.service.api.userstate.location.HomeUserStateData;
import fenronor.pd.service.api.userstate.location.OfficeUserStateData;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStateTest {

    private static Intent sent(Application app, String action) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(action, intent.getAction());
        assertEquals(MobilityService.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getPackageName(), intent.getComponent().getPackageName());
        return intent;
    }

    /** Marshals the intent as a real cross-process delivery would. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(UserStateTest.class.getClassLoader());
        return copy;
    }

    @Test
    public void requestsReachMobilityServiceWithTheirActionAndExtras() {
        Application app = RuntimeEnvironment.getApplication();

        UserState.getCurrentUserState(app);
        assertNull(sent(app, UserState.FENRONOR_GET_CURRENT_USER_STATE).getExtras());

        UserState.getCurrentSpecificUserState(app, UserStateActivityType.CYCLING);
        assertEquals(UserStateActivityType.CYCLING, sent(app, UserState.FENRONOR_GET_SPECIFIC_CURRENT_USER_STATE)
                .getSerializableExtra(UserState.USER_STATE_CURRENT_PARAM));
        UserState.getCurrentSpecificUserState(app, UserStateLocationType.GYM);
        assertEquals(UserStateLocationType.GYM, sent(app, UserState.FENRONOR_GET_SPECIFIC_CURRENT_USER_STATE)
                .getSerializableExtra(UserState.USER_STATE_CURRENT_PARAM));

        UserStateConfig config = new UserStateConfig();
        config.set(UserStateActivityType.WALKING, 0.8f, 0.5f);
        UserState.updateConfiguration(app, config);
        assertSame(config, sent(app, UserState.FENRONOR_USER_STATE_CONFIG).getSerializableExtra(UserState.CONFIG_EXTRA));
        // no config: a default one still travels
        UserState.updateConfiguration(app, null);
        UserStateConfig fallback = (UserStateConfig) sent(app, UserState.FENRONOR_USER_STATE_CONFIG)
                .getSerializableExtra(UserState.CONFIG_EXTRA);
        assertTrue(fallback.getActivityConfig().isEmpty() && fallback.getLocationConfig().isEmpty());
    }

    @Test
    public void extractorsReadTheBroadcastKeysAndGiveNullWithoutExtras() {
        DrivingUserStateData driving = new DrivingUserStateData(UserStateStatus.Enter, 1000L, 0.9f, 48.1, 11.5);
        Intent activity = new Intent(UserState.FENRONOR_CURRENT_USER_STATE)
                .putExtra(UserState.USER_STATE_TYPE, UserStateActivityType.DRIVING)
                .putExtra(UserState.USER_STATE_CHANGE_DATA, (Parcelable) driving);
        assertEquals(UserStateActivityType.DRIVING, UserState.extractUserStateActivityType(activity));
        assertSame(driving, UserState.extractActivityUserState(activity));

        GymUserStateData gym = new GymUserStateData(UserStateStatus.Exit, 2000L, 0.4f, 1, 2, "Gym", null, false);
        GymUserStateData current = new GymUserStateData(UserStateStatus.Enter, 3000L, 0.8f, 1, 2, "Gym", null, false);
        Intent location = new Intent().putExtra(UserState.USER_STATE_TYPE, UserStateLocationType.GYM)
                .putExtra(UserState.USER_STATE_CHANGE_DATA, (Parcelable) gym)
                .putExtra(UserState.USER_STATE_CURRENT_SPECIFIC, (Parcelable) current);
        assertEquals(UserStateLocationType.GYM, UserState.extractUserStateLocationType(location));
        assertSame(gym, UserState.extractLocationUserState(location));
        assertSame(current, UserState.extractCurrentSpecificUserState(location));
        assertNull(UserState.extractCurrentUserState(location));

        Intent empty = new Intent(UserState.FENRONOR_CURRENT_USER_STATE);
        assertNull(UserState.extractUserStateActivityType(empty));
        assertNull(UserState.extractActivityUserState(empty));
        assertNull(UserState.extractCurrentUserState(empty));
        assertNull(UserState.extractCurrentSpecificUserState(empty));
        assertNull(UserState.extractUserStateLocationType(empty));
        assertNull(UserState.extractLocationUserState(empty));
    }

    @Test
    public void stateDataSurvivesParcellingInsideTheCurrentStateList() {
        ArrayList<UserStateData> states = new ArrayList<>();
        states.add(new DrivingUserStateData(UserStateStatus.Exit, 1234L, 0.75f, 48.5, 9.25));
        states.add(new HomeUserStateData(UserStateStatus.Enter, 5678L, 0.9f, 52.1, 13.2, 52.11, 13.21));
        states.add(new GymUserStateData(UserStateStatus.UNKNOWN, 9L, 0.3f, -1.5, 2.5, "Gym One", null, true));
        states.add(new OfficeUserStateData(UserStateStatus.Exit, 42L, 0.6f, 40.7, -74.0, 40.71, -74.01));
        Intent intent = delivered(new Intent(UserState.FENRONOR_CURRENT_USER_STATE)
                .putParcelableArrayListExtra(UserState.USER_STATE_CURRENT, states));

        ArrayList<UserStateData> copy = UserState.extractCurrentUserState(intent);
        assertEquals(4, copy.size());

        DrivingUserStateData driving = (DrivingUserStateData) copy.get(0);
        assertEquals(UserStateStatus.Exit, driving.getUserStateStatus());
        assertEquals(1234L, driving.getEventTimestamp());
        assertEquals(0.75f, driving.getConfidenceLevel(), 0f);
        assertEquals(48.5, driving.getLatitude(), 0);
        assertEquals(9.25, driving.getLongitude(), 0);
        assertEquals(UserStateCategory.Activity, driving.getCategory());

        HomeUserStateData home = (HomeUserStateData) copy.get(1);
        assertEquals(UserStateStatus.Enter, home.getUserStateStatus());
        assertEquals(13.2, home.getLongitude(), 0);
        assertEquals(52.11, home.getLocationLatitude(), 0);
        assertEquals(13.21, home.getLocationLongitude(), 0);

        GymUserStateData gym = (GymUserStateData) copy.get(2);
        assertEquals(UserStateStatus.UNKNOWN, gym.getUserStateStatus());
        assertEquals(2.5, gym.getLongitude(), 0);
        assertEquals("Gym One", gym.getName());
        assertNull(gym.getExtraData());
        assertTrue(gym.isSpecial());
        assertEquals(UserStateLocationType.GYM, gym.getType());

        OfficeUserStateData office = (OfficeUserStateData) copy.get(3);
        assertEquals(UserStateStatus.Exit, office.getUserStateStatus());
        assertEquals(40.71, office.getLocationLatitude(), 0);
        assertEquals(-74.01, office.getLocationLongitude(), 0);
    }
}
