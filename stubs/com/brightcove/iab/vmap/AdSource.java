// Stand-in for the Brightcove OnceUX plug-in's IAB AdSource (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vmap;

import com.brightcove.iab.impl.XppBase;

public abstract class AdSource extends XppBase {
    protected AdSource() {
        super(null);
    }

    public abstract VASTData getVASTData();

    public abstract VASTAdData getVASTAdData();
}
