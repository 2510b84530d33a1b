package com.syrafen.app;

import android.app.Application;

/**
 * The application: an app-wide Context for strings and resources, and the flag that opens the
 * main screen on the events section.
 */
public class SiembraApplication extends Application {

    private static SiembraApplication sInstance;

    /** When set, MainActivity opens on the events section and clears it. */
    public static boolean isEvent;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static SiembraApplication getInstance() {
        return sInstance;
    }
}
