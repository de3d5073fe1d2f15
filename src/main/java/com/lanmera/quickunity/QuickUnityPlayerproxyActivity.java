/*
 * Initialises Sdk as soon as the Unity activity is created, using a product code and key that each
 * subclass supplies. It also gives subclasses a main-thread Handler that delivers its messages to
 * handleMessage.
 */
package com.lanmera.quickunity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quicksdk.Sdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity player activity that initialises the channel SDK with the subclass's product code and key,
 * and owns the main-thread handler whose messages come back to handleMessage.
 */
public abstract class QuickUnityPlayerproxyActivity extends UnityPlayerActivity implements Handler.Callback {
    protected Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public abstract String getProductCode();

    public abstract String getProductKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so both abstract getters must already return their
        // values while the activity is being created.
        Sdk.getInstance().init(this, getProductCode(), getProductKey());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message unhandled, so the Handler falls through to its own
        // handleMessage; subclasses override this to act on what they post to mHandler.
        return false;
    }
}
