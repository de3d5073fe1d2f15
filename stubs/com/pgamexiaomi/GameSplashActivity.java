package com.pgamexiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the channel's splash: a plain view in getBackgroundColor() for SPLASH_MILLIS, then
 * onSplashStop() on the main thread.
 */
public abstract class GameSplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 2000;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_MILLIS);
    }
}
