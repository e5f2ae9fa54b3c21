/*
 * Persists per-type confidence thresholds in a private SharedPreferences file and reads back a
 * serialized current user state from a private app file. Thresholds are stored as floats under a
 * text prefix followed by the enum ordinal, with separate prefixes for enter and exit values and
 * for activity and location types; loadActivityConfig rebuilds a UserStateConfig from them. Every
 * key and file name is produced at run time by decode, which depends on the static offset field.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.CurrentUserState;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

public final class UserStateStore {
    MobilityService service;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public UserStateStore(MobilityService service) {
        this.service = service;
        // The preferences file and a single editor are opened once here and reused by both save
        // methods.
        this.prefs = this.service.getSharedPreferences(decode(2, 18, 232, "", false).intern(), Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
    }

    final void saveLocationConfig(UserStateConfig userStateConfig) {
        // Keys end in the enum ordinal, so reordering UserStateLocationType constants would attach
        // stored thresholds to different types.
        for (Map.Entry<UserStateLocationType, ConfidenceLevelThresholds> entry : userStateConfig.getLocationConfig().entrySet()) {
            int ordinal = entry.getKey().ordinal();
            this.prefsEditor.putFloat(decode(1, 13, 235, "", true).intern() + String.valueOf(ordinal), entry.getValue().getEnterConfidence());
            this.prefsEditor.putFloat(decode(6, 12, 235, "", true).intern() + String.valueOf(ordinal), entry.getValue().getExitConfidence());
            // commit writes synchronously once per entry, so each pair of thresholds is stored
            // before the next one is staged.
            this.prefsEditor.commit();
        }
    }

    /**
     * Same scheme as saveLocationConfig but with the activity prefixes; an empty activity map
     * writes nothing.
     */
    final void saveActivityConfig(UserStateConfig userStateConfig) {
        for (Map.Entry<UserStateActivityType, ConfidenceLevelThresholds> entry : userStateConfig.getActivityConfig().entrySet()) {
            int ordinal = entry.getKey().ordinal();
            this.prefsEditor.putFloat(decode(8, 13, 237, "", true).intern() + String.valueOf(ordinal), entry.getValue().getEnterConfidence());
            this.prefsEditor.putFloat(decode(12, 12, 237, "", true).intern() + String.valueOf(ordinal), entry.getValue().getExitConfidence());
            this.prefsEditor.commit();
        }
    }

    /**
     * Rebuilds text from shifted characters: each of the first length chars of encoded becomes
     * source + shift - offset, then the array is rotated left by rotation and, if reverse is set,
     * reversed. For chars abcd with rotation 1 the rotation gives bcda and reversal gives adcb.
     * encoded must hold at least length chars, and rotation must not exceed length.
     */
    static String decode(int rotation, int length, int shift, String encoded, boolean reverse) {
        char[] source = encoded.toCharArray();
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            // Char arithmetic wraps modulo 65536, so adding shift and subtracting offset always
            // yields a valid char.
            chars[index] = (char) (source[index] + shift);
            chars[index] -= UserStateStore.offset;
            index++;
        }
        if (rotation > 0) {
            int flow = UserStateStore.counter + 123;
            UserStateStore.lastValue = flow % 128;
            // rotate the chars left by the given amount
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            System.arraycopy(copy, 0, chars, length - rotation, rotation);
            System.arraycopy(copy, rotation, chars, 0, length - rotation);
        }
        char[] result;
        if (reverse) {
            int flow = UserStateStore.counter + 107;
            UserStateStore.lastValue = flow % 128;
            int position;
            if (flow % 2 != 0) {
                result = new char[length];
                position = 0;
            } else {
                result = new char[length];
                position = 0;
            }
            // Reads chars from the end, so result holds them in reverse order.
            while (position < length) {
                result[position] = chars[length - position - 1];
                position++;
            }
        } else {
            result = chars;
        }
        return new String(result);
    }

    private UserStateConfig loadLocationConfig(UserStateConfig userStateConfig) {
        for (UserStateLocationType userStateLocationType : UserStateLocationType.values()) {
            int ordinal = userStateLocationType.ordinal();
            // Only the enter key is checked; a missing exit key then reads as 0.0f.
            if (this.prefs.contains(decode(1, 13, 235, "", true).intern() + String.valueOf(ordinal))) {
                userStateConfig.set(userStateLocationType, this.prefs.getFloat(decode(1, 13, 235, "", true).intern() + String.valueOf(ordinal), 0.0f), this.prefs.getFloat(decode(6, 12, 235, "", true).intern() + String.valueOf(ordinal), 0.0f));
            }
        }
        return userStateConfig;
    }

    /**
     * The returned config holds activity thresholds and, through loadLocationConfig, location
     * thresholds; types without a stored enter key are not set here.
     */
    public final UserStateConfig loadActivityConfig() {
        UserStateConfig userStateConfig = new UserStateConfig();
        for (UserStateActivityType userStateActivityType : UserStateActivityType.values()) {
            int ordinal = userStateActivityType.ordinal();
            if (this.prefs.contains(decode(8, 13, 237, "", true).intern() + String.valueOf(ordinal))) {
                userStateConfig.set(userStateActivityType, this.prefs.getFloat(decode(8, 13, 237, "", true).intern() + String.valueOf(ordinal), 0.0f), this.prefs.getFloat(decode(12, 12, 237, "", true).intern() + String.valueOf(ordinal), 0.0f));
            }
        }
        loadLocationConfig(userStateConfig);
        return userStateConfig;
    }

    @NonNull
    public final CurrentUserState loadCurrentUserState() {
        // getFileStreamPath resolves the name inside the app's private files directory; when no
        // file exists, a fresh state is returned without opening anything.
        File fileStreamPath = this.service.getFileStreamPath(decode(9, 11, 232, "", false).intern());
        if (fileStreamPath != null && fileStreamPath.exists()) {
            FileInputStream openFileInput = null;
            ObjectInputStream objectInputStream = null;
            CurrentUserState state;
            try {
                openFileInput = this.service.openFileInput(decode(9, 11, 232, "", false).intern());
                objectInputStream = new ObjectInputStream(openFileInput);
                state = (CurrentUserState) objectInputStream.readObject();
            } catch (Exception e) {
                state = null;
            } finally {
                // Close failures are swallowed so they cannot replace the loaded state or escape
                // the method.
                try {
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (IOException e) {
                } finally {
                    if (openFileInput != null) {
                        try {
                            openFileInput.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Failed reads also fall back to a new CurrentUserState, so this method never returns
            // null.
            if (state == null) {
                state = new CurrentUserState();
            }
            return state;
        }
        return new CurrentUserState();
    }

    /**
     * Subtracted from every character in decode; stored keys and the file name are found again
     * only while this value and each call's arguments stay the same.
     */
    private static int offset = 133;

    static int lastValue = 0;

    static int counter = 1;
}
