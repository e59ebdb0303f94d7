/*
 * Sends the widget's debug messages to Android's log at debug level, all under one tag.
 */
package jp.co.pelnetia.koshien_widget.util;

import android.util.Log;

/**
 * The widget's debug log.
 */
public final class DebugLog {
    private static final String TAG = "KoshienWidget";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
