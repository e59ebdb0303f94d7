// Stand-in for the Brightcove OnceUX plug-in's Trigger (com.brightcove.player:android-onceux-plugin, not served): something to do at a stitched position.
package com.brightcove.player.onceux;

import com.brightcove.iab.impl.XppBase;

public interface Trigger {
    XppBase getBinding();

    int getStitchedPosition();

    TriggerType getType();
}
