/*
 * Singleton bridge from Unity to LebianSdk. It stores a context from Init and a Unity object name
 * from SetUnityObjName, then forwards update queries, download-progress requests and full-resource
 * downloads to the SDK. Download progress goes back to Unity through UnityPlayer.UnitySendMessage.
 * Init must run first; MainActivity calls it in onCreate, passing itself.
 */
package com.lanmera.unityplugin;

import android.content.Context;
import android.util.Log;

import com.excelliance.lbsdk.IDownloadProportionCallback;
import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.unity3d.player.UnityPlayer;

public class XLeBianMgr {
    /**
     * Static, so one context is shared by every instance; the caller passes an activity here.
     */
    private static Context unityApplicationContext;
    private static XLeBianMgr instance = new XLeBianMgr();
    private String UnityObjName;

    public static XLeBianMgr getInstance() {
        // The field is set eagerly when the class loads, so this branch runs only if it was later
        // set to null.
        if (instance == null) {
            instance = new XLeBianMgr();
        }
        return instance;
    }

    public void Init(Context applicationContext) {
        unityApplicationContext = applicationContext;
    }

    public void SetUnityObjName(String UnityObjName) {
        this.UnityObjName = UnityObjName;
    }

    public void QueryUpdate() {
        Log.d("LeBianMgr", "QueryUpdate");
        IQueryUpdateCallback queryUpdateCallback = new IQueryUpdateCallback() {
            @Override
            public void onUpdateResult(int result) {
                Log.d("LeBianMgr", "onResume result=" + result);
            }
        };
        // A null context is only logged; queryUpdate is still called with it.
        if (unityApplicationContext == null)
            Log.d("LeBianMgr", "unityApplicationContext is null");
        LebianSdk.queryUpdate(unityApplicationContext, queryUpdateCallback, null);
    }

    public void GetDownloadProportion() {
        if (unityApplicationContext == null) {
            Log.d("LeBianMgr", "GetDownloadProportion failed ,context null");
            return;
        }
        IDownloadProportionCallback callback = new IDownloadProportionCallback() {
            @Override
            public void onDownloadProportion(int progress) {
                Log.d("LeBianMgr", "LeBian GetDownloadProportion" + progress);
                // The int progress is sent as a decimal string to the method OnDownloadProportion
                // on the object named by SetUnityObjName, e.g. 42 becomes "42".
                UnityPlayer.UnitySendMessage(UnityObjName, "OnDownloadProportion", String.valueOf(progress));
            }
        };
        LebianSdk.getDownloadProportion(unityApplicationContext, callback);
    }

    public void DownloadFullRes() {
        LebianSdk.downloadFullRes(unityApplicationContext);
    }
}
