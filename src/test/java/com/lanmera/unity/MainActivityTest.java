/*
 * Checks what MainActivity does once it is created and what its Unity-facing calls start. Each
 * test builds a fresh activity through start(). The product code and key are compared with the
 * shipped asset, and XLeBianMgr's context is checked through the Unity log it produces. Immersive
 * mode must wait for the main looper, and BundleSetup must open the APK through the FileProvider.
 */
package com.lanmera.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lanmera.unityplugin.XLeBianMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs onCreate through onResume, so the Sdk and XLeBianMgr set-up in onCreate has
     * already happened.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void productCodeAndKeyComeFromTheShippedConfig() throws Exception {
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.properties")) {
            config.load(in);
        }
        MainActivity activity = start();
        // The expected values are read from the same asset, so this holds whatever the file
        // contains.
        assertEquals(config.getProperty("product_code"), activity.getProductCode());
        assertEquals(config.getProperty("product_key"), activity.getProductKey());
    }

    @Test
    public void onCreateGivesXLeBianMgrItsContext() {
        // Clearing the context first means only start() can make the reply below appear; without a
        // context XLeBianMgr sends nothing.
        XLeBianMgr.getInstance().Init(null);
        start();
        XLeBianMgr.getInstance().SetUnityObjName("Updater");
        XLeBianMgr.getInstance().GetDownloadProportion();
        // Only the prefix is checked; the percentage depends on whether DownloadFullRes has
        // already run.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(item -> item.msg.startsWith("UnitySendMessage Updater.OnDownloadProportion(")));
    }

    @Test
    public void turnImmersiveModeOnSetsTheFlagOnTheMainLooper() {
        MainActivity activity = start();
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.TurnImmersiveModeOn(flag);
        View decor = activity.getWindow().getDecorView();
        // The flag is not applied before the looper runs, which shows the call posts the change
        // rather than applying it directly.
        assertNotEquals(flag, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(flag, decor.getSystemUiVisibility());
    }

    @Test
    public void bundleSetupViewsTheApkThroughTheFileProvider() {
        MainActivity activity = start();
        activity.BundleSetup(new File(activity.getCacheDir(), "update.apk").getPath());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("content://com.lanmera.unity.fileprovider/cache/update.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }
}
