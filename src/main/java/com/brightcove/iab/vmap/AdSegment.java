/*
 * Wraps any OnceUxAdSegment as an XppBase and forwards each getter to it, so the timeline can
 * attach grouped ad breaks to a segment as its binding.
 */
package com.brightcove.iab.vmap;

import com.brightcove.iab.impl.XppBase;
import com.brightcove.player.onceux.OnceUxAdSegment;

public class AdSegment extends XppBase implements OnceUxAdSegment {

    public static final String TAG = AdSegment.class.getSimpleName();
    public OnceUxAdSegment adSegment;

    /**
     * A null adSegment makes every getter throw NullPointerException.
     */
    public AdSegment(OnceUxAdSegment adSegment) {
        super(null);
        this.adSegment = adSegment;
    }

    @Override
    public Object getAdWrappers() {
        return adSegment.getAdWrappers();
    }

    @Override
    public int getContentPosition() {
        return adSegment.getContentPosition();
    }

    @Override
    public int getDuration() {
        return adSegment.getDuration();
    }

}
