// Stand-in for the STREAKS Player SDK's model.STRAd (vendor AAR, served by no registry): one ad event that a
// player reports (its type, the ad's length, its place in the pod and in the content).
package jp.melrovio.streaksplayer.model;

public class STRAd {
    public enum STRAdEventType {
        LOADED, STARTED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, SKIPPED, PAUSED, RESUMED, CLICKED,
        TAPPED, ICON_TAPPED, IMPRESSION, LOG, AD_PROGRESS, AD_BUFFERING, AD_BREAK_READY, AD_BREAK_STARTED,
        AD_BREAK_ENDED, AD_BREAK_FETCH_ERROR, AD_PERIOD_STARTED, AD_PERIOD_ENDED, ALL_ADS_COMPLETED,
        CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, CUEPOINTS_CHANGED, SKIPPABLE_STATE_CHANGED
    }

    public enum STRAdRoll {
        PRE_ROLL, MID_ROLL, POST_ROLL
    }

    private final STRAdEventType eventType;
    private final double duration;
    private final STRAdPodInfo adPodInfo;
    private final STRAdRoll role;
    private final String clickThroughUrl;

    public STRAd(STRAdEventType eventType, double duration, STRAdPodInfo adPodInfo, STRAdRoll role,
            String clickThroughUrl) {
        this.eventType = eventType;
        this.duration = duration;
        this.adPodInfo = adPodInfo;
        this.role = role;
        this.clickThroughUrl = clickThroughUrl;
    }

    public STRAdEventType getEventType() {
        return eventType;
    }

    /** The ad's length in seconds. */
    public double getDuration() {
        return duration;
    }

    public STRAdPodInfo getAdPodInfo() {
        return adPodInfo;
    }

    public STRAdRoll getRole() {
        return role;
    }

    @Override
    public String toString() {
        return "STRAd{eventType=" + eventType + ", clickThroughUrl=" + clickThroughUrl + ", duration=" + duration
                + ", role=" + role + "}";
    }
}
