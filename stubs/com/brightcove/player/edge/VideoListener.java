// Stand-in for the Brightcove Player SDK's VideoListener (com.brightcove.player:android-sdk, not served): receives
// the video a Catalog lookup found, or its errors.
package com.brightcove.player.edge;

import android.util.Log;

import com.brightcove.player.model.Video;

import java.util.List;

public abstract class VideoListener {
    public abstract void onVideo(Video video);

    /** By default the errors are joined into one message for {@link #onError(String)}. */
    public void onError(List<CatalogError> errors) {
        StringBuilder message = new StringBuilder();
        for (CatalogError error : errors) {
            message.append(message.length() > 0 ? "; " : "").append(error);
        }
        onError(message.toString());
    }

    public void onError(String error) {
        Log.e("Catalog", error);
    }
}
