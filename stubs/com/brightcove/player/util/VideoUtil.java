// Stand-in for the Brightcove Player SDK's VideoUtil (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.util;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;

public final class VideoUtil {
    private VideoUtil() {
    }

    /** Whether the video's manifest is still fresh: it carries no "manifestTtl" (seconds), or it has not expired. */
    public static boolean isManifestTtlValid(Video video) {
        Object ttl = video.getProperties().get("manifestTtl");
        Object timestamp = video.getProperties().get("manifestTimestamp");
        if (!(ttl instanceof Number) || !(timestamp instanceof Number)) {
            return true;
        }
        return System.currentTimeMillis() - ((Number) timestamp).longValue() < ((Number) ttl).longValue() * 1000;
    }

    public static void filterSourcesOnDeliveryType(Video video, DeliveryType type) {
        video.getSourceCollections().keySet().retainAll(java.util.Collections.singleton(type));
    }

    public static void removeSidecarClosedCaptionSources(Video video) {
        video.getProperties().remove("captionSources");
    }
}
