/*
 * Checks PermissionChecker against a stub context that grants only ACCESS_FINE_LOCATION. Platform
 * permissions must be granted by the context, while a non-platform name passes even though the
 * stub would deny it. A null context fails in every case, including an empty list.
 */
package fenronor.mobility.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import org.junit.Test;

// A plain JVM test: Robolectric adds an instance field to android.Manifest.permission, which the checker's
// reflection over the platform permissions cannot read.
public class PermissionCheckerTest {
    private static final String CUSTOM = "com.example.permission.CUSTOM";

    /**
     * The null base is never reached here, because the checker's permission query goes through
     * this override.
     */
    private final ContextWrapper context = new ContextWrapper(null) {
        @Override
        public int checkCallingOrSelfPermission(String permission) {
            return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
    };

    @Test
    public void platformPermissionsMustBeGrantedOthersPassAndNoContextFails() {
        PermissionChecker checker = PermissionChecker.getInstance();

        assertTrue(checker.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(checker.isPermissionGranted(context, Manifest.permission.CAMERA));
        // CUSTOM passes although the stub answers PERMISSION_DENIED for it.
        assertTrue(checker.isPermissionGranted(context, CUSTOM));
        assertFalse(checker.isPermissionGranted(null, CUSTOM));

        assertTrue(checker.arePermissionsGranted(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, CUSTOM}));
        // One denied platform permission fails the whole array, whatever its position.
        assertFalse(checker.arePermissionsGranted(context, new String[]{CUSTOM, Manifest.permission.CAMERA}));
        // A null context fails even when there is nothing to check.
        assertFalse(checker.arePermissionsGranted(null, new String[0]));
    }
}
