/*
 * Sends a broadcast intent, carrying the profile data as an extra, when a user profile is added or
 * changed, but only if broadcasting was enabled at construction. Action and extra names come from
 * decode, which reorders the characters with CharPermuter and then unmasks the rest using the
 * first four characters as a repeating key.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.userprofile.UserProfileData;

import android.content.Intent;

public final class ProfileBroadcaster {
    /**
     * Fixed by the constructor; when false, both send methods do nothing.
     */
    boolean enabled = false;
    private MobilityService service;

    private static long key = 5704621256125511186L;

    public ProfileBroadcaster(final MobilityService service, final boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    // Decodes a string; the first four permuted chars act as the rolling mask.
    private static String decode(String encoded) {
        char[] chars = CharPermuter.permuteChars(key, encoded.toCharArray());
        for (int index = 4; index < chars.length; index++) {
            // Index 5, for example, is XORed with chars[1] and with key once, since 5 % 4 is 1 and
            // 5 - 4 is 1; the long product is cut to 16 bits.
            chars[index] = (char) (chars[index] ^ chars[index % 4] ^ (index - 4) * key);
        }
        // The first four characters serve only as the mask and are left out of the result.
        return new String(chars, 4, chars.length - 4);
    }

    public final void sendProfileAdded(final UserProfileData userProfileData) {
        if (enabled) {
            Intent intent = new Intent();
            intent.setAction(decode("").intern());
            intent.putExtra(decode("").intern(), userProfileData);
            service.sendBroadcast(intent);
        }
    }

    public final void sendProfileChanged(final UserProfileData userProfileData) {
        // Same steps as sendProfileAdded, with a different decoded action.
        if (enabled) {
            Intent intent = new Intent();
            intent.setAction(decode("").intern());
            intent.putExtra(decode("").intern(), userProfileData);
            service.sendBroadcast(intent);
        }
    }
}
