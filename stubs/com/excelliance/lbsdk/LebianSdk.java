package com.excelliance.lbsdk;

import android.content.Context;

/**
 * Stand-in for the update SDK: its update service is not rebuilt. queryUpdate always answers "no
 * update"; downloadFullRes marks the full resources as fetched, and getDownloadProportion answers
 * 0 before that and 100 after.
 */
public class LebianSdk {
    private static final int NO_UPDATE = 1;
    private static boolean fullResFetched;

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, Object extra) {
        callback.onUpdateResult(NO_UPDATE);
    }

    public static void getDownloadProportion(Context context, IDownloadProportionCallback callback) {
        callback.onDownloadProportion(fullResFetched ? 100 : 0);
    }

    public static void downloadFullRes(Context context) {
        fullResFetched = true;
    }
}
