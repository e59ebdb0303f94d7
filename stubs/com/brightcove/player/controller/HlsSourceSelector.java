// Stand-in for the Brightcove Player SDK's HlsSourceSelector (com.brightcove.player:android-sdk, not served): the
// video's first HLS source, else its first source of any type.
package com.brightcove.player.controller;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

public class HlsSourceSelector implements SourceSelector {
    @Override
    public Source selectSource(Video video) throws NoSourceFoundException {
        SourceCollection hls = video.getSourceCollections().get(DeliveryType.HLS);
        if (hls != null && !hls.getSources().isEmpty()) {
            return hls.getSources().iterator().next();
        }
        for (SourceCollection collection : video.getSourceCollections().values()) {
            if (!collection.getSources().isEmpty()) {
                return collection.getSources().iterator().next();
            }
        }
        throw new NoSourceFoundException("The video has no source");
    }
}
