/*
 * VMAP trigger that adds nothing to AbstractTrigger and passes its binding, type and stitched
 * position straight through.
 */
package com.brightcove.player.onceux.vmap;

import com.brightcove.iab.impl.XppBase;
import com.brightcove.player.onceux.AbstractTrigger;
import com.brightcove.player.onceux.TriggerType;

public class TriggerImpl extends AbstractTrigger {
    public TriggerImpl(XppBase binding, TriggerType type, int stitchedPosition) {
        super(binding, type, stitchedPosition);
    }
}
