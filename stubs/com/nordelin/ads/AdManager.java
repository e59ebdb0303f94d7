// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.ads;

import android.os.Handler;
import android.os.Looper;

import com.nordelin.support.AdLogger;

/** One ad slot of the app: it hears what its ad's player reports (logged here). */
public class AdManager {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void onReady() {
        AdLogger.log("ready");
    }

    public void onPlaybackStart() {
        AdLogger.log("playing");
    }

    public void onClick() {
        AdLogger.log("click");
    }

    public void onClickThrough() {
        AdLogger.log("click through");
    }

    public void onClose() {
        AdLogger.log("close");
    }

    public void onError(AdErrorType error) {
        AdLogger.log("error " + error);
    }

    public void onScreenOff() {
        AdLogger.log("screen off");
    }

    public void onScreenOn() {
        AdLogger.log("screen on");
    }

    /** Tells the ad slot that its ad started playing. */
    public static final class PlaybackStartRunnable implements Runnable {
        private final AdManager ad;

        public PlaybackStartRunnable(AdManager ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            ad.onPlaybackStart();
        }
    }
}
