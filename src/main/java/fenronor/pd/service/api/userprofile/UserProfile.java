package fenronor.pd.service.api.userprofile;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * This class has several methods that uses Mobility-service to get the user
 * profile results.
 */
public class UserProfile {

	/**
	 * Extra key under which the UserProfileData is put into an intent.
	 */
	public static final String PROFILE_UPDATE = "ProfileUpdate";

	/**
	 * Intent action for user-profile updates.
	 */
	public static final String FENRONOR_USER_PROFILE_UPDATE = "fenronor.pd.service.intent.USER_PROFILE_UPDATE";

	/**
	 * Action that register() sends to MobilityService.
	 */
	public static final String FENRONOR_USER_PROFILE_REGISTER = "fenronor.pd.service.intent.USER_PROFILE_REGISTER";

	/**
	 * Action that getProfile() sends to MobilityService.
	 */
	public static final String FENRONOR_CURRENT_USER_PROFILE_REQUEST = "fenronor.pd.service.intent.CURRENT_USER_PROFILE_REQUEST";

	/**
	 * Intent action for the current user profile.
	 */
	public static final String FENRONOR_CURRENT_USER_PROFILE = "fenronor.pd.service.intent.CURRENT_USER_PROFILE";

	/**
	 * This extracts user-profile details (as UserProfileData instance) from a
	 * given intent.
	 * 
	 * @param intent
	 *            which contains UserProfileData details.
	 * @return UserProfileData instance
	 */
	public static UserProfileData extract(@NonNull Intent intent) {
		// Returns null when the intent has no extras or no PROFILE_UPDATE entry.
		return intent.getExtras() == null ? null : intent.getExtras().getParcelable(PROFILE_UPDATE);
	}

	/**
	 * Get latest Profile. Use this method if you want to have one-time call to
	 * get the latest Profile.
	 * 
	 * @param context
	 *            from which the request came.
	 */
	public static void getProfile(Context context) {
		Intent intent = new Intent(FENRONOR_CURRENT_USER_PROFILE_REQUEST);
		// setClassName with a Context targets MobilityService inside the caller's own package, so
		// the service must belong to the calling app.
		intent.setClassName(context, MobilityService.class.getName());
		context.startService(intent);
	}

	/**
	 * Register client-application to receive intents broadcasted with
	 * UserProfile information.
	 * 
	 * @param context from which the request has came.
	 */
	public static void register(Context context) {
		Intent intent = new Intent(FENRONOR_USER_PROFILE_REGISTER);
		// Same package rule as getProfile applies here.
		intent.setClassName(context, MobilityService.class.getName());
		context.startService(intent);
	}
}
