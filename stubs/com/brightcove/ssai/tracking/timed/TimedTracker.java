// Stand-in for the Brightcove SSAI plug-in's TimedTracker (com.brightcove.player:android-ssai-plugin, not served): fires an ad's tracking events as the
// playhead passes them; the stand-in timeline has no ads, so none fire.
package com.brightcove.ssai.tracking.timed;

import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.ticker.TickerObserver;
import com.brightcove.ssai.tracking.RemoteTrackerDatasource;

public final class TimedTracker implements TickerObserver {
    private final Timeline timeline;

    private TimedTracker(Timeline timeline) {
        this.timeline = timeline;
    }

    public static TimedTracker create(Timeline timeline, RemoteTrackerDatasource datasource, Triggers triggers) {
        return new TimedTracker(timeline);
    }

    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public void onTick(long previousPosition, long playheadPosition) {
    }
}
