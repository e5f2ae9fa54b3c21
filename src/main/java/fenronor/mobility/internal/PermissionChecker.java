/*
 * Answers whether a context holds a permission, and treats as granted any name that is not one of
 * the platform's own permission strings. The singleton reads those strings once, by reflection
 * over Manifest.permission, into permissionNames when it is first built. isPermissionGranted and
 * arePermissionsGranted then combine that set with the context's own permission check. All three
 * instance methods are synchronized on the same object.
 */
package fenronor.mobility.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashSet;

public class PermissionChecker {
    private static final String TAG = PermissionChecker.class.getSimpleName();

    private static long ptr = 4502926682460645803L;

    private static PermissionChecker instance = null;

    private final HashSet pendingPermissions = new HashSet(1);
    private final HashSet permissionNames = new HashSet(1);

    private PermissionChecker() {
        loadPermissions();
    }

    /**
     * f.get ignores its argument for static fields, and every Manifest.permission constant is
     * static. A field that cannot be read is logged and leaves value null, so null is then added
     * to the set.
     */
    private synchronized void loadPermissions() {
        Field[] declaredFields = Manifest.permission.class.getFields();
        for (Field f : declaredFields) {
            String value = null;
            try {
                value = (String) f.get("");
            } catch (final IllegalAccessException ex) {
                final char[] array = CharPermuter.permuteChars(ptr, "".toCharArray());
                // decode the message past the 4-char header in place
                for (int i = 4; i < array.length; i++) {
                    // Each char past the header is xored with one of the first four chars, cycling
                    // through indices 0 to 3, and with ptr scaled by that char's distance from the
                    // header.
                    array[i] = (char) (array[i] ^ array[i % 4] ^ (i - 4) * ptr);
                }
                Log.e(TAG, new String(array, 4, array.length - 4).intern(), ex);
            }
            permissionNames.add(value);
        }
    }

    /**
     * The instance is built on the first call, which is when the reflection scan runs; later calls
     * return that same object.
     */
    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * A null context gives false. Otherwise a name absent from the set, such as a permission an
     * app defines itself, counts as granted even when the check denies it, while a listed name
     * needs PERMISSION_GRANTED.
     */
    public synchronized final boolean isPermissionGranted(@Nullable Context context, @NonNull String permName) {

        return context != null && (context.checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED || !permissionNames.contains(permName));
    }

    /**
     * Every entry is checked with no early exit and the results are ANDed together. A null context
     * gives false, and an empty array with a non-null context gives true. The nested synchronized
     * call works because the monitor is reentrant.
     */
    public synchronized final boolean arePermissionsGranted(@Nullable Context context, @NonNull String[] permissions) {
        boolean result = context != null;
        if (result) {
            for (String permission : permissions) {
                result &= isPermissionGranted(context, permission);
            }
        }
        return result;
    }
}
