// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.ads;

import android.view.ViewGroup;

/** Empties an ad view when its ad ends. */
public final class AdViewCleaner {
    private AdViewCleaner() {
    }

    public static void cleanUp(ViewGroup adView) {
        adView.removeAllViews();
    }
}
