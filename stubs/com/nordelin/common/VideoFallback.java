// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.common;

import com.nordelin.support.AdLogger;

/** Posted after a download to the cache failed: the stand-in logs the network URL that the video falls back to. */
public final class VideoFallback implements Runnable {
    private final VideoView.VideoDownloadTask task;

    public VideoFallback(VideoView.VideoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AdLogger.log("fallback to network url " + task.url);
    }
}
