// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.playback;

import com.nordelin.ads.AdManager;

/** Tells an ad slot that its ad is ready to play. */
public final class ReadyRunnable implements Runnable {
    private final AdManager ad;

    public ReadyRunnable(AdManager ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.onReady();
    }
}
