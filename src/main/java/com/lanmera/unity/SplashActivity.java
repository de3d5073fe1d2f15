/*
 * Splash screen that, when onSplashStop is called, makes sure runtime permissions are granted and
 * then opens MainActivity and finishes. Below API 23 it goes straight on. Otherwise it checks five
 * permissions and, if any is missing, requests six (adding coarse location) with request code 200.
 * The result callback continues only when the first result is granted.
 */
package com.lanmera.unity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.pgamexiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    public static final String TAG = "Unity";

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public void onSplashStop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before 23, Permission ask when install.
            StartMainActivity();
            return;
        }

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
            // A single missing permission is enough to request the whole set.
            // ACCESS_COARSE_LOCATION is requested but never checked, so its state does not affect
            // this test.
            if (readPhoneState != PackageManager.PERMISSION_GRANTED ||
                    writeExternal != PackageManager.PERMISSION_GRANTED ||
                    readExternal != PackageManager.PERMISSION_GRANTED ||
                    fineLocation != PackageManager.PERMISSION_GRANTED ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && alertWindow != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "RequestPermission");
                // The order of this array fixes the order of grantResults, so grantResults[0] in
                // the callback is READ_PHONE_STATE.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.SYSTEM_ALERT_WINDOW
                }, 200);
            } else // has permission
                StartMainActivity();
        } catch (Exception e) {
            // After an exception the splash stays up and MainActivity is not started.
            Toast.makeText(this, "请打开权限设置", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is only logged, never compared with 200, so any permission result that
        // reaches this activity is handled the same way.
        for (int i = 0; i != grantResults.length; i++)
            Log.d(TAG, "PermissionSuccess:" + grantResults[i] + "   requestCode:" + requestCode);
        // An interrupted request delivers empty results
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;

        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i != permissions.length; i++)
                Log.d(TAG, "Permissions:" + permissions[i]);
        }
        // This is reached only when READ_PHONE_STATE, the first requested permission, was granted;
        // denials of the other five do not stop it. If the first was denied, nothing is started
        // and the splash stays.
        StartMainActivity();
    }

    /**
     * finish() runs only when startActivity returns normally. If the launch throws
     * ActivityNotFoundException or SecurityException, the error is logged and the splash stays
     * open.
     */
    private void StartMainActivity() {
        try {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "ActivityNotFoundException:" + e.getMessage());
        } catch (SecurityException e) {
            Log.d(TAG, "SecurityException:" + e.getMessage());
        }
    }
}
