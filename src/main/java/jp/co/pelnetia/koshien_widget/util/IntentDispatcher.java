package jp.co.pelnetia.koshien_widget.util;

import android.content.Context;
import android.content.Intent;

/**
 * Where the widget's broadcast receiver hands each broadcast. The widget acts on none of them; each
 * one is written to the debug log with its action and extras.
 */
public final class IntentDispatcher {
    private IntentDispatcher() {
    }

    public static void handleIntent(Context context, Intent intent) {
        DebugLog.log("broadcast " + intent.getAction() + " " + intent.getExtras());
    }
}
