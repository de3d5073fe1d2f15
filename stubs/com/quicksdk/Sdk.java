package com.quicksdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the channel's sign-in SDK: init logs what it was given; there is no sign-in.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i("Sdk", "init " + activity.getLocalClassName() + " " + productCode + " " + productKey);
    }
}
