// Stand-in for the Brightcove Player SDK's AdInsightsUtil (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.analytics.insights;

import android.view.View;

public final class AdInsightsUtil {
    private AdInsightsUtil() {
    }

    public static Double millisToSeconds(long millis) {
        return millis / 1000.0;
    }

    /** Whether the view is attached and shown on screen. */
    public static boolean isAdDisplayContainerShown(View view) {
        return view.isShown();
    }
}
