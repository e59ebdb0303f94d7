// Stand-in for the Brightcove SSAI plug-in's IAB parser Extensions (com.brightcove.player:android-ssai-plugin, not served): a document's extensions: the Brightcove SSAI
// element and preview thumbnails.
package com.brightcove.iabparser.common;

import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.ssai.ThumbnailURL;

import java.util.ArrayList;
import java.util.List;

public class Extensions {
    private final List<Extension> extensionList = new ArrayList<>();
    private final List<ThumbnailURL> thumbnailURLList = new ArrayList<>();
    private BrightcoveSSAI brightcoveSSAI;

    public BrightcoveSSAI getBrightcoveSSAI() {
        return brightcoveSSAI;
    }

    public void setBrightcoveSSAI(BrightcoveSSAI brightcoveSSAI) {
        this.brightcoveSSAI = brightcoveSSAI;
    }

    public List<ThumbnailURL> getThumbnailURLList() {
        return thumbnailURLList;
    }

    public List<Extension> getExtensionList() {
        return extensionList;
    }
}
