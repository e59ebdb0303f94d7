// Stand-in for the Brightcove OnceUX plug-in's IAB Tracking (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

public abstract class Tracking extends XppBase {
    public enum Type {
        UNSUPPORTED, CREATIVE_VIEW, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE, PROGRESS
    }

    protected Tracking() {
        super(null);
    }

    public abstract Type getEventAsEnum();

    public abstract int getOffsetAsPosition();
}
