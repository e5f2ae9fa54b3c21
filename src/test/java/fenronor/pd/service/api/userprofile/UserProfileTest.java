package fenronor.pd.service.api.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import fenronor.pd.service.MobilityService;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Test
    public void getProfileAndRegisterReachMobilityServiceWithTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile.getProfile(app);
        UserProfile.register(app);

        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(UserProfile.FENRONOR_CURRENT_USER_PROFILE_REQUEST, request.getAction());
        assertEquals(MobilityService.class.getName(), request.getComponent().getClassName());
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(UserProfile.FENRONOR_USER_PROFILE_REGISTER, register.getAction());
        assertEquals(app.getPackageName(), register.getComponent().getPackageName());
        assertEquals(MobilityService.class.getName(), register.getComponent().getClassName());
    }

    @Test
    public void profileDataSurvivesParcellingAndIsExtractedFromTheUpdate() {
        PropertyProvider wifi = new PropertyProvider(new ArrayList<PropertyType>(), "wifi", 0.25f);
        PropertyProvider nameless = new PropertyProvider(new ArrayList<PropertyType>(), null, 0.9f);
        PropertyType male = new PropertyType(new ArrayList<>(Arrays.asList(nameless, wifi)), new JSONObject(), "male", 0.6f);
        PropertyType unnamed = new PropertyType(new ArrayList<PropertyProvider>(), new JSONObject(), null, 0.3f);
        PropertyProvider poi = new PropertyProvider(new ArrayList<>(Arrays.asList(male)), "poi", 0.5f);
        UserProperty gender = new UserProperty("gender", 0.7f, new ArrayList<>(Arrays.asList(unnamed, male)),
                new ArrayList<>(Arrays.asList(poi)));
        UserProperty age = new UserProperty("age", 0.1f, new ArrayList<PropertyType>(), new ArrayList<PropertyProvider>());
        Intent intent = new Intent(UserProfile.FENRONOR_USER_PROFILE_UPDATE)
                .putExtra(UserProfile.PROFILE_UPDATE, new UserProfileData(new ArrayList<>(Arrays.asList(gender, age))));

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(UserProfileTest.class.getClassLoader());

        ArrayList<UserProperty> properties = UserProfile.extract(delivered).getUserProperties();
        assertEquals(2, properties.size());
        UserProperty first = properties.get(0);
        assertEquals("gender", first.getName());
        assertEquals(0.7f, first.getConfidence(), 0f);
        assertNull(first.getPropertyTypes().get(0).getName());
        PropertyType type = first.getPropertyTypes().get(1);
        assertEquals("male", type.getName());
        assertEquals(0.6f, type.getConfidence(), 0f);
        assertNull(type.getPropertyProviders().get(0).getName());
        assertEquals("wifi", type.getPropertyProviders().get(1).getName());
        assertEquals(0.25f, type.getPropertyProviders().get(1).getConfidence(), 0f);
        PropertyProvider provider = first.getPropertyProviders().get(0);
        assertEquals("poi", provider.getName());
        assertEquals(0.5f, provider.getConfidence(), 0f);
        assertEquals("male", provider.getPropertyTypes().get(0).getName());
        assertEquals("age", properties.get(1).getName());
        assertEquals(0, properties.get(1).getPropertyTypes().size());

        assertNull(UserProfile.extract(new Intent(UserProfile.FENRONOR_USER_PROFILE_UPDATE)));
    }
}
