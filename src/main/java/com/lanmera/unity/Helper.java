/*
 * Static helpers that read the package name, version name, signing certificates, free storage and
 * total RAM, and that open the system installer for an APK. Every method that needs a context uses
 * the Activity stored by SetContext, so SetContext must run first. Until then the string getters
 * return an empty string and InstallApk logs and returns. Storage figures come from StatFs, and
 * total RAM comes from the first line of /proc/meminfo.
 */
package com.lanmera.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Helper {
    /**
     * Shared by all static methods; holds the Activity from the most recent SetContext call.
     */
    private static Activity mActivity;

    public static void SetContext(Activity activity) {
        mActivity = activity;
    }

    public static String GetPackageName() {
        if (mActivity == null) {
            return "";
        }
        return mActivity.getPackageName();
    }

    public static String GetVersionName() {
        String versionName = "";
        try {
            if (mActivity != null) {
                versionName = mActivity.getPackageManager()
                        .getPackageInfo(GetPackageName(), 0)
                        .versionName;
            }
        } catch (Exception e) {
            Log.v("Helper", "call GetVersionName() failed! ");
        }
        return versionName;
    }

    /**
     * Concatenates toCharsString of every signing certificate, in array order. Returns an empty
     * string when no context is set or the lookup throws.
     */
    public static String GetSigned() {
        String sign = "";
        try {
            if (mActivity != null) {
                Signature[] signs = mActivity.getPackageManager().getPackageInfo(GetPackageName(), PackageManager.GET_SIGNATURES).signatures;
                StringBuilder sb = new StringBuilder();
                for (Signature s:signs) {
                    sb.append(s.toCharsString());
                }
                sign = sb.toString();
            }
        } catch (Exception e) {
        }
        return sign;
    }

    public static long GetInnerSpace() {
        Log.d("Helper", "GetInnerSpace Called");
        return  GetSpace(Environment.getDataDirectory());
    }


    public static long GetExternalSpace() {
        Log.d("Helper", "GetExternalSpace Called");

        if (ExternalMemoryAvailable()) {
            return  GetSpace(Environment.getExternalStorageDirectory());
        } else {
            Log.d("Helper", "ExternalMemoryNotAvailable");
            return 0;
        }
    }
    /**
     * Only MEDIA_MOUNTED counts, so read-only or removed storage gives false and GetExternalSpace
     * returns 0.
     */
    static  boolean ExternalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * Free bytes are block size times available blocks, e.g. 4096 × 250000 = 1,024,000,000. Both
     * factors are held in long before multiplying.
     */
    static long GetSpace(File path) {
        StatFs status = new StatFs(path.getPath());
        long blockSize = status.getBlockSize();
        long availableBlocks = status.getAvailableBlocks();
        return  blockSize * availableBlocks;
    }

    public static long GetTotalMemory() {
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo is the MemTotal line, e.g. "MemTotal:   3882012 kB".
            // Splitting it on runs of whitespace gives three tokens, and index 1 yields 3882012, a
            // figure in kilobytes.
            String data = bufferedReader.readLine();
            String[] dataArray = data.split("\\s+");
            bufferedReader.close();
            fileReader.close();
            return Integer.parseInt(dataArray[1]);
        } catch (IOException e) {
            // Returns 0 when the file cannot be opened or read.
            return 0;
        }
    }

    public static void InstallApk(String path) {
        if (mActivity == null) {
            Log.d("Helper", "mActivity is null,Call SetContext First!");
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7 and up refuse file:// URIs in intents; the installer reads through the FileProvider.
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(path));
            // The installer can read the content URI only through this grant.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        installIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        mActivity.startActivity(installIntent);
    }
}
