/*
 * First-launch activity that shows an empty vertical LinearLayout, gets the same runtime
 * permissions SplashActivity checks, and then hands off to SplashActivity and finishes. On API 23
 * and up it checks five permissions and, if any is missing, requests six with code 200. The result
 * callback moves on only when the first result is granted. SplashActivity repeats the check, so a
 * permission denied here can be asked for a second time there.
 */
package com.lanmera.unity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

public class StartActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "Unity";
    /**
     * An empty view set as the content; nothing is ever added to it, so the screen stays blank
     * while permissions are requested.
     */
    LinearLayout layout;
    Activity m_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_activity = this;
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int readPhoneState = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE);
                int writeExternal = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readExternal = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                int fineLocation = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                int alertWindow = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.SYSTEM_ALERT_WINDOW);
                // One missing permission is enough to request all six. ACCESS_COARSE_LOCATION is
                // requested but not checked, so its state does not affect this test.
                if (readPhoneState != PackageManager.PERMISSION_GRANTED ||
                        writeExternal != PackageManager.PERMISSION_GRANTED ||
                        readExternal != PackageManager.PERMISSION_GRANTED ||
                        fineLocation != PackageManager.PERMISSION_GRANTED ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && alertWindow != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RequestPermission");
                    // The answer arrives later in onRequestPermissionsResult; until then this
                    // activity stays on its blank layout.
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.SYSTEM_ALERT_WINDOW
                    }, 200);
                } else // has permission
                    StartSplashActivity();
            } catch (Exception e) {
                Toast.makeText(this, "请打开权限设置", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + e.getMessage());
                // Returning leaves this activity on its empty layout, with no next screen started.
                return;
            }
        } else // Before 23, Permission ask when install.
            StartSplashActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result is logged, but only grantResults[0], READ_PHONE_STATE by request order,
        // decides whether to continue. If it was denied, the activity stays open and blank.
        // requestCode is not checked.
        for (int i = 0; i != grantResults.length; i++)
            Log.d(TAG, "PermissionSuccess:" + grantResults[i] + "   requestCode:" + requestCode);
        // An interrupted request delivers empty results
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;

        // Logging only; the permissions array plays no part in choosing which result is checked.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i != permissions.length; i++)
                Log.d(TAG, "Permissions:" + permissions[i]);
        }
        // Goes on even if permissions after the first were denied; SplashActivity checks them
        // again.
        StartSplashActivity();
    }

    /**
     * finish() keeps Back from returning to this blank screen.
     */
    private void StartSplashActivity() {
        // If the launch throws, finish() is skipped and the exception is only logged.
        try {
            Intent splashIntent = new Intent(this, SplashActivity.class);
            startActivity(splashIntent);
            finish();
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "ActivityNotFoundException:" + e.getMessage());
        } catch (SecurityException e) {
            Log.d(TAG, "SecurityException:" + e.getMessage());
        }
    }
}
