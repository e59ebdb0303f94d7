// Stand-in for the Brightcove Player SDK's PreviewThumbnailFormat (com.brightcove.player:android-sdk, not served):
// one preview thumbnail track of a video.
package com.brightcove.player.captioning;

import android.net.Uri;

public class PreviewThumbnailFormat {
    public static final PreviewThumbnailFormat EMPTY = new PreviewThumbnailFormat(Uri.EMPTY, 0, 0, 0);

    private final Uri uri;
    private final int width;
    private final int height;
    private final int bandwidth;

    public PreviewThumbnailFormat(Uri uri, int width, int height, int bandwidth) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.bandwidth = bandwidth;
    }
}
