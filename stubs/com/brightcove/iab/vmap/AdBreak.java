// Stand-in for the Brightcove OnceUX plug-in's IAB AdBreak (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vmap;

import com.brightcove.iab.impl.XppBase;

public abstract class AdBreak extends XppBase {
    public enum Type { LINEAR, NON_LINEAR, DISPLAY, UNSUPPORTED }

    protected AdBreak() {
        super(null);
    }

    public abstract int getDuration();

    public abstract int getTimeOffsetAsPosition();

    public abstract void setTimeOffsetAsPosition(int position);

    public abstract String getTimeOffset();

    public abstract Type getTypeAsEnum();

    public abstract String getBreakType();

    public abstract AdSource getAdSource();
}
