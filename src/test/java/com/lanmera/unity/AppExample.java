/*
 * Walks the app through start-up the way a launcher would. Each started activity is built and run
 * to resumed, then given splash time and granted whatever it asked for, and its next started
 * activity is followed until none is left. The last activity reached must be MainActivity. The
 * test then fakes the device facts Robolectric lacks and calls each Helper, XLeBianMgr and
 * MainActivity entry point, printing every answer rather than asserting it.
 */
package com.lanmera.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.lanmera.unityplugin.XLeBianMgr;
import com.pgamexiaomi.GameSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: runs the app as Android would, from the manifest's Application and launcher activity,
 * allows the permissions it asks for, then makes the calls that the Unity game makes.
 * Run with: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // This is the launcher activity named in the manifest, which starts the chain the loop
        // follows.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Permission requests are started as intents too; the loop follows the app's own activities.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, post-create, resume and visible, so whatever onCreate
            // or onResume starts or requests is recorded before the checks below.
            activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Activity reached: " + type.getSimpleName());
            // Advancing the main looper by SPLASH_MILLIS lets a splash's delayed onSplashStop run;
            // for other activities it only runs tasks already pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                System.out.println("Permissions asked: " + Arrays.toString(request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every requested
                // permission is reported as granted, e.g. six entries of 0 for six permissions.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            // This pops the oldest intent the activity started; the loop ends once that is null or
            // names no component class.
            next = shadowOf(activity).getNextStartedActivity();
        }
        // If the chain stops anywhere other than MainActivity, this cast throws
        // ClassCastException.
        MainActivity main = (MainActivity) activity;
        // From here the bridge's own log lines show what reached the update SDK and the game.
        ShadowLog.stream = System.out;

        // What a device has and Robolectric lacks: a signing certificate, a mounted card, disk figures.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282"), new Signature("0203010001")};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are total, free and available blocks; with Robolectric's 4096-byte block
        // the external figure printed is 4096 × 750 = 3,072,000, as HelperTest asserts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 750);

        Helper.SetContext(main);
        System.out.println("GetPackageName: " + Helper.GetPackageName());
        System.out.println("GetVersionName: " + Helper.GetVersionName());
        System.out.println("GetSigned: " + Helper.GetSigned());
        System.out.println("GetInnerSpace: " + Helper.GetInnerSpace());
        System.out.println("GetExternalSpace: " + Helper.GetExternalSpace());
        System.out.println("GetTotalMemory: " + Helper.GetTotalMemory());
        // Because the path is under external storage, the FileProvider turns it into an "external"
        // content URI.
        Helper.InstallApk(Environment.getExternalStorageDirectory() + "/Download/update.apk");
        print("InstallApk started", shadowOf(main).getNextStartedActivity());

        // The name must be set first, since the replies go to UnitySendMessage on this object.
        XLeBianMgr.getInstance().SetUnityObjName("LeBianManager");
        XLeBianMgr.getInstance().QueryUpdate();
        // LebianSdk reports 0 here and 100 at the second call, after DownloadFullRes.
        XLeBianMgr.getInstance().GetDownloadProportion();
        XLeBianMgr.getInstance().DownloadFullRes();
        XLeBianMgr.getInstance().GetDownloadProportion();

        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // HIDE_NAVIGATION 0x2 | FULLSCREEN 0x4 | IMMERSIVE_STICKY 0x1000 gives 0x1006, i.e. 4102.
        // The call only posts the change, so the looper is idled before reading the visibility.
        main.TurnImmersiveModeOn(flag);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TurnImmersiveModeOn(" + flag + "): system UI visibility "
                + main.getWindow().getDecorView().getSystemUiVisibility());

        // A file in the cache dir maps to the provider's "cache" root, as MainActivityTest
        // asserts.
        main.BundleSetup(new File(main.getCacheDir(), "update.apk").getPath());
        print("BundleSetup started", shadowOf(app).getNextStartedActivity());
    }

    private static void print(String what, Intent intent) {
        System.out.println(what + ": " + intent.getAction() + " " + intent.getData() + " " + intent.getType()
                + " flags 0x" + Integer.toHexString(intent.getFlags()));
    }
}
