// Stand-in for the Brightcove OnceUX plug-in's IAB VideoClicks (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

import java.util.List;

public abstract class VideoClicks extends XppBase {
    protected VideoClicks() {
        super(null);
    }

    public abstract Object getClickThrough();

    public abstract List<?> getClickTrackingList();
}
