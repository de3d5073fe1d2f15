package com.pgamexiaomi;

import android.app.Application;

import com.pgamexiaomi.utility.AppConfig;

/**
 * Stand-in for the channel's Application: its startup work here is loading AppConfig from the
 * app's assets.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().load(this);
    }
}
