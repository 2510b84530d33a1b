/*
 * Wraps Android logging so that every verbose, error, warning and info message, and each exception
 * stack trace, is emitted only when the debug flag is set; the one-argument forms use a shared
 * default tag.
 */
package com.syrafen;

import android.util.Log;

public class Logger {

    /**
     * Copied from the build config, where release sets it false, so every call here then does
     * nothing.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final String TAG = "APPLOG";

    public static void log(String tag,String log){
        if (DEBUG){
            Log.v(tag,log);
        }
    }

    public static void log(String log){
        log(TAG,log);
    }

    public static void error(String tag,String log){
        if (DEBUG){
            Log.e(tag,log);
        }
    }

    public static void error(String log){
        error(TAG,log);
    }

    public static void warn(String tag,String log){
        if (DEBUG){
            Log.w(tag,log);
        }
    }

    public static void warn(String log){
        warn(TAG,log);
    }

    public static void info(String tag,String log){
        if (DEBUG){
            Log.i(tag,log);
        }
    }

    public static void info(String log){
        info(TAG,log);
    }

    public static void printException(Exception e){
        if (DEBUG){
            e.printStackTrace();
        }
    }
}
