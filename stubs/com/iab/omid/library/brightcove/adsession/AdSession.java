// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): AdSession. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.adsession;

import android.view.View;

public class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession();
    }

    public void registerAdView(View view) {
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
    }

    public void start() {
    }

    public void finish() {
    }
}
