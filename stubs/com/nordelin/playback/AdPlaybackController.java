// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.playback;

import android.app.Activity;

/** Plays one ad in its full-screen activity. */
public class AdPlaybackController {
    public final Activity activity;

    public AdPlaybackController(Activity activity) {
        this.activity = activity;
    }

    /** The ad slot asked the ad's activity to close. */
    public void onActivityFinish() {
        activity.finish();
    }
}
