// Stand-in for the LOLa (au ID sign-in) SDK's logger, which the repo lacks: writes to Android's log under "LOLa".
package com.lanretix.android.lola.client.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LOLa";

    private LogUtil() {
    }

    public static void methodStart(String message) {
        Log.v(TAG, "start " + message);
    }

    public static void methodEnd(String message) {
        Log.v(TAG, "end " + message);
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Logged in release builds too. */
    public static void release_e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    /** This logger has no settings of its own, so any server environment may use it. */
    public static boolean isLogSettingValid(String serverEnv) {
        return true;
    }
}
