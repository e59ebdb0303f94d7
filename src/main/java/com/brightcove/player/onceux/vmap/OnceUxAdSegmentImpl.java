/*
 * Groups the ad breaks that share one time offset into a single ad segment. Its position is the
 * first break's offset and its duration is the sum of all break durations, both worked out once at
 * construction.
 */
package com.brightcove.player.onceux.vmap;

import com.brightcove.iab.vmap.AdBreak;
import com.brightcove.player.onceux.OnceUxAdSegment;

import java.util.ArrayList;
import java.util.List;

public class OnceUxAdSegmentImpl implements OnceUxAdSegment {

    public final String TAG = OnceUxAdSegmentImpl.class.getSimpleName();
    public int contentPosition;
    public int duration;
    public List<AdBreak> adWrappers;

    public OnceUxAdSegmentImpl(List<AdBreak> adWrappers) {
        // A null list becomes empty, giving position 0 and duration 0.
        this.adWrappers = adWrappers != null ? adWrappers : new ArrayList<>();
        // Tests the parameter rather than the field, so the null check has to stay; breaks at
        // offset 30 lasting 10 and 15 give position 30 and duration 25.
        contentPosition = adWrappers != null && adWrappers.size() > 0 ? adWrappers.get(0).getTimeOffsetAsPosition() : 0;
        // Has to run after adWrappers is assigned, because getAccumulatedDuration loops over that
        // field.
        duration = getAccumulatedDuration();
    }

    private int getAccumulatedDuration() {
        int duration = 0;
        for (AdBreak adBreak : adWrappers) {
            duration += adBreak.getDuration();
        }
        return duration;
    }

    @Override
    public int getContentPosition() {
        return contentPosition;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public List<AdBreak> getAdWrappers() {
        return adWrappers;
    }

}
