package com.ac.master.minds.player.helper;

import android.os.Build;

import com.ac.master.minds.player.BuildConfig;

/**
 * Player helpers.
 */
public class ExoHelper {

    /**
     * The user agent the players send, such as "com.ac.master.minds/1.0.0 (Linux;Android 15)".
     */
    public static String getDefaultUserAgent() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
