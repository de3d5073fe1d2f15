/*
 * Shared key=value store from assets/config.properties; if reading fails, it logs and lookups
 * return null.
 */
package com.pgamexiaomi.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the channel's config: the key=value lines of assets/config.properties.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("config.properties")) {
            values.load(in);
        } catch (IOException e) {
            Log.e("AppConfig", "config.properties not read: " + e.getMessage());
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }
}
