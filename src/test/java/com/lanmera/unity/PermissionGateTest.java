/*
 * Checks the two activities that stand between launch and the game. With all six permissions
 * granted, StartActivity opens SplashActivity at once, and SplashActivity opens MainActivity after
 * SPLASH_MILLIS; each then finishes. If even one permission is missing, the activity asks for all
 * six with request code 200 and waits. In the result, only the first entry decides whether it
 * moves on.
 */
package com.lanmera.unity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pgamexiaomi.GameSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** StartActivity and SplashActivity: the runtime permission gate in front of the game. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * The order matters, because assertArrayEquals compares these entries position by position
     * with the order the activities request them in.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    /** The app's own activity started since the last call, skipping the permission dialog's intents. */
    private static String startedActivity() {
        Intent intent;
        // Each call pops one recorded intent. Those without a component are discarded, and null
        // means nothing named was started.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    private static void grantAllBut(String missing) {
        // With null, equals never matches, so all six permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Arrays.stream(PERMISSIONS)
                .filter(p -> !p.equals(missing)).toArray(String[]::new));
    }

    private static void assertAsksAllSixAndWaits(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(200, request.requestCode);
        // Starting nothing and not finishing is how waiting for the user's answer shows.
        assertNull(startedActivity());
        assertFalse(activity.isFinishing());
    }

    private static void assertResultHandling(Activity activity, Class<?> next) {
        // An empty result array starts nothing.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[0]);
        assertNull(startedActivity());
        // Here READ_PHONE_STATE, the first entry, is denied and the other five are granted, yet
        // nothing starts.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[]{PERMISSION_DENIED,
                PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNull(startedActivity());
        // Here the first entry is granted and the other five are denied, and the activity still
        // moves on and finishes, so only index 0 is checked.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[]{PERMISSION_GRANTED,
                PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(next.getName(), startedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startActivityWithAllPermissionsOpensSplashAndFinishes() {
        grantAllBut(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), startedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startActivityMissingOnePermissionAsksAllSixThenFollowsTheFirstResult() {
        // SYSTEM_ALERT_WINDOW alone is withheld, yet the request must still list all six.
        grantAllBut(Manifest.permission.SYSTEM_ALERT_WINDOW);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertAsksAllSixAndWaits(activity);
        assertResultHandling(activity, SplashActivity.class);
    }

    @Test
    public void splashWithPermissionsOpensMainOnceItsTimeHasRun() {
        grantAllBut(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts until SPLASH_MILLIS (2000 ms) of looper time has passed.
        assertNull(startedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        assertEquals(MainActivity.class.getName(), startedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashWithoutPermissionsAsksThemThenFollowsTheFirstResult() {
        grantAllBut(Manifest.permission.READ_PHONE_STATE);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission request comes only after the splash time, so the looper is advanced
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        assertAsksAllSixAndWaits(activity);
        assertResultHandling(activity, MainActivity.class);
    }
}
