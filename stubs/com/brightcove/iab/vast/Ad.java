// Stand-in for the Brightcove OnceUX plug-in's IAB Ad (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

public abstract class Ad extends XppBase {
    public enum Type { IN_LINE, WRAPPER }

    protected Ad() {
        super(null);
    }

    public abstract Type getType();

    public abstract BaseAd getInLine();
}
