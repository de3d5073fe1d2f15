/*
 * Main game activity built on QuickUnityPlayerproxyActivity. On create it passes itself to
 * XLeBianMgr, and it supplies the product code and key from AppConfig. Callers change system UI
 * flags by posting a message through the inherited mHandler, which handleMessage later applies to
 * the window. BundleSetup opens the package installer for an APK path.
 */
package com.lanmera.unity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.pgamexiaomi.utility.AppConfig;
import com.lanmera.quickunity.QuickUnityPlayerproxyActivity;
import com.lanmera.unityplugin.XLeBianMgr;

import java.io.File;

public class MainActivity extends QuickUnityPlayerproxyActivity {
    /**
     * handleMessage acts on any message carrying this what value, after the base class has also
     * seen it.
     */
    private static final int MSG_TurnImmersiveModeOn = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLeBianMgr.getInstance().Init(this);
    }

    @Override
    public String getProductCode() {
        return AppConfig.getInstance().getConfigValue("product_code");
    }

    @Override
    public String getProductKey() {
        return AppConfig.getInstance().getConfigValue("product_key");
    }

    /**
     * flag is a View system UI visibility bit mask, passed unchanged to MSG_TurnImmersiveModeOn
     * once the message is handled.
     */
    public void TurnImmersiveModeOn(int flag) {
        Message msg = mHandler.obtainMessage(MSG_TurnImmersiveModeOn);
        msg.arg1 = flag;
        msg.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base handler runs first, and its return value is passed through unchanged even when
        // this class also handles the message.
        boolean result = super.handleMessage(msg);
        if (msg.what == MSG_TurnImmersiveModeOn) {
            this.MSG_TurnImmersiveModeOn(msg.arg1);
        }

        return result;
    }

    protected void BundleSetup(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        // From API 24 the APK is exposed through FileProvider under authority packageName +
        // ".fileprovider", with a read grant; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        // The activity is started from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is set above.
        getApplicationContext().startActivity(intent);
    }

    protected void MSG_TurnImmersiveModeOn(int flag) {
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }
}
