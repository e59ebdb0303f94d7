// Stand-in for the Brightcove SSAI plug-in's SSAISourceSelector (com.brightcove.player:android-ssai-plugin, not served): the first source that carries a
// "vmap" property (an SSAI source), else the HLS source.
package com.brightcove.ssai.controller;

import com.brightcove.player.controller.HlsSourceSelector;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

public class SSAISourceSelector extends HlsSourceSelector {
    @Override
    public Source selectSource(Video video) throws NoSourceFoundException {
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                if (source.getProperties().get("vmap") != null) {
                    return source;
                }
            }
        }
        return super.selectSource(video);
    }
}
