// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.analytics;

import android.util.Log;

import jp.co.valmedex.lodeo.vast.VastAd;

/** The SDK's event tracking: logged, nothing sent. */
public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String event, VastAd ad) {
        Log.d("lodeo", event + " " + ad);
    }
}
