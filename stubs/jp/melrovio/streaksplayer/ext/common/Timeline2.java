// Stand-in for the STREAKS Player SDK's ext.common.Timeline2 (its media3 fork, vendor AAR): media3's Timeline,
// with its windows and periods copied into the SDK's holders.
package jp.melrovio.streaksplayer.ext.common;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;

public class Timeline2 {
    private final Timeline timeline;

    public Timeline2(Timeline timeline) {
        this.timeline = timeline;
    }

    public boolean isEmpty() {
        return timeline.isEmpty();
    }

    public TimelineWindow getWindow(int windowIndex, TimelineWindow window) {
        Timeline.Window media3 = timeline.getWindow(windowIndex, new Timeline.Window());
        window.manifest = media3.manifest;
        window.windowStartTimeMs = media3.windowStartTimeMs;
        window.durationMs = media3.getDurationMs();
        window.isLive = media3.isLive();
        return window;
    }

    public Period getPeriod(int periodIndex, Period period) {
        Timeline.Period media3 = timeline.getPeriod(periodIndex, new Timeline.Period());
        period.positionInWindowMs = media3.getPositionInWindowMs();
        period.durationMs = media3.getDurationMs();
        period.adsId = media3.adPlaybackState.adsId;
        return period;
    }

    public static class TimelineWindow {
        public Object manifest;
        public long windowStartTimeMs = C.TIME_UNSET;
        public long durationMs = C.TIME_UNSET;
        public boolean isLive;
    }

    public static class Period {
        long positionInWindowMs;
        long durationMs = C.TIME_UNSET;
        Object adsId;

        public long getPositionInWindowMs() {
            return positionInWindowMs;
        }

        public long getDurationMs() {
            return durationMs;
        }

        public Object getAdsId() {
            return adsId;
        }
    }

    public static class TimelinePeriod extends Period {
    }
}
