// Stand-in for the Brightcove OnceUX plug-in's IAB Linear (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

import java.util.List;

public abstract class Linear extends XppBase {
    protected Linear() {
        super(null);
    }

    public abstract int getDurationAsPosition();

    public abstract List<Tracking> getTrackingEvents();

    public abstract VideoClicks getVideoClicks();
}
