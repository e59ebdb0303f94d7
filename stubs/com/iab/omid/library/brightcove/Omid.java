// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): Omid. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove;

import android.content.Context;

public final class Omid {
    private Omid() {
    }

    public static void activate(Context context) {
    }

    public static void updateLastActivity() {
    }
}
