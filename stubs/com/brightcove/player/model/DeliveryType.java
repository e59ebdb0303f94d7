// Stand-in for the Brightcove Player SDK's DeliveryType (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.model;

public enum DeliveryType {
    HLS, DASH, MP4, UNKNOWN;

    /** The delivery type a URL's file name implies. */
    public static DeliveryType fromUrl(String url) {
        String path = url == null ? "" : url.split("[?#]")[0].toLowerCase();
        if (path.endsWith(".m3u8")) {
            return HLS;
        }
        if (path.endsWith(".mpd")) {
            return DASH;
        }
        return path.endsWith(".mp4") ? MP4 : UNKNOWN;
    }
}
