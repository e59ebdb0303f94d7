// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.support;

import android.util.Log;

import com.nordelin.ads.AdErrorType;

/** The SDK's log. */
public final class AdLogger {
    private static final String TAG = "nordelin";

    private AdLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void warn(AdErrorType error) {
        Log.w(TAG, String.valueOf(error));
    }

    public static void error(AdErrorType error, Throwable cause) {
        Log.e(TAG, String.valueOf(error), cause);
    }
}
