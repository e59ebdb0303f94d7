/*
 * Stores a trigger's binding, type and stitched position from the constructor and returns them
 * unchanged through the Trigger getters.
 */
package com.brightcove.player.onceux;

import com.brightcove.iab.impl.XppBase;

public abstract class AbstractTrigger implements Trigger {
    public static final String TAG = AbstractTrigger.class.getSimpleName();

    public XppBase binding;
    public int stitchedPosition;
    public TriggerType type;

    /**
     * No argument is checked, so a null binding or type is stored and returned as given.
     */
    public AbstractTrigger(XppBase binding, TriggerType type, int stitchedPosition) {
        this.binding = binding;
        this.type = type;
        this.stitchedPosition = stitchedPosition;
    }

    @Override
    public XppBase getBinding() {
        return binding;
    }

    @Override
    public int getStitchedPosition() {
        return stitchedPosition;
    }

    @Override
    public TriggerType getType() {
        return type;
    }
}
