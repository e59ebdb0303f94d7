// Stand-in for the Brightcove OnceUX plug-in's IAB Companion (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

import com.brightcove.iab.impl.XppBase;

public abstract class Companion extends XppBase {
    protected Companion() {
        super(null);
    }
}
