// Stand-in for the Brightcove OnceUX plug-in's IAB BrightcoveSSAI (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.ssai;

import com.brightcove.iab.impl.XppBase;

public abstract class BrightcoveSSAI extends XppBase {
    protected BrightcoveSSAI() {
        super(null);
    }

    public abstract String getContenturi();

    public abstract int getContentlengthAsPosition();
}
