// Stand-in for the STREAKS Player SDK's model.STRAd (vendor AAR, served by no registry): one ad event that a
// player reports, with the ad's data as the ad SDK gives it (ids, title, length, its place in the pod).
package jp.melrovio.streaksplayer.model;

import java.util.List;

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

    private STRAdEventType eventType;
    private STRAdRoll role;
    private String adId;
    private String creativeId;
    private String creativeAdId;
    private STRUniversalAdId[] universalAdIds;
    private String universalAdIdValue;
    private String universalAdIdRegistry;
    private String adSystem;
    private String[] adWrapperIds;
    private String[] adWrapperSystems;
    private String[] adWrapperCreativeIds;
    private boolean linear;
    private boolean skippable;
    private double skipTimeOffset;
    private boolean uiDisabled;
    private String description;
    private String title;
    private String contentType;
    private String advertiserName;
    private String surveyUrl;
    private String dealId;
    private int width;
    private int height;
    private int vastMediaWidth;
    private int vastMediaHeight;
    private int vastMediaBitrate;
    private String traffickingParameters;
    private double duration;
    private STRAdPodInfo adPodInfo;
    private List<STRCompanionAd> companionAds;
    private String adString;

    public STRAd() {
    }

    public STRAdEventType getEventType() {
        return eventType;
    }

    public void setEventType(STRAdEventType eventType) {
        this.eventType = eventType;
    }

    public STRAdRoll getRole() {
        return role;
    }

    public void setRole(STRAdRoll role) {
        this.role = role;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setCreativeAdId(String creativeAdId) {
        this.creativeAdId = creativeAdId;
    }

    public void setUniversalAdIds(STRUniversalAdId[] universalAdIds) {
        this.universalAdIds = universalAdIds;
    }

    public void setUniversalAdIdValue(String universalAdIdValue) {
        this.universalAdIdValue = universalAdIdValue;
    }

    public void setUniversalAdIdRegistry(String universalAdIdRegistry) {
        this.universalAdIdRegistry = universalAdIdRegistry;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setAdWrapperIds(String[] adWrapperIds) {
        this.adWrapperIds = adWrapperIds;
    }

    public void setAdWrapperSystems(String[] adWrapperSystems) {
        this.adWrapperSystems = adWrapperSystems;
    }

    public void setAdWrapperCreativeIds(String[] adWrapperCreativeIds) {
        this.adWrapperCreativeIds = adWrapperCreativeIds;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setSkipTimeOffset(double skipTimeOffset) {
        this.skipTimeOffset = skipTimeOffset;
    }

    public void setUiDisabled(boolean uiDisabled) {
        this.uiDisabled = uiDisabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVastMediaWidth(int vastMediaWidth) {
        this.vastMediaWidth = vastMediaWidth;
    }

    public void setVastMediaHeight(int vastMediaHeight) {
        this.vastMediaHeight = vastMediaHeight;
    }

    public void setVastMediaBitrate(int vastMediaBitrate) {
        this.vastMediaBitrate = vastMediaBitrate;
    }

    public void setTraffickingParameters(String traffickingParameters) {
        this.traffickingParameters = traffickingParameters;
    }

    /** The ad's length in seconds. */
    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public STRAdPodInfo getAdPodInfo() {
        return adPodInfo;
    }

    public void setAdPodInfo(STRAdPodInfo adPodInfo) {
        this.adPodInfo = adPodInfo;
    }

    public void setCompanionsAds(List<STRCompanionAd> companionAds) {
        this.companionAds = companionAds;
    }

    /** The ad SDK's own text of the ad, which carries its click-through URL. */
    public String getAdString() {
        return adString;
    }

    public void setAdString(String adString) {
        this.adString = adString;
    }

    @Override
    public String toString() {
        return "STRAd{eventType=" + eventType + ", role=" + role + ", adId=" + adId + ", title=" + title
                + ", duration=" + duration + ", adPodInfo=" + adPodInfo + ", adString=" + adString + "}";
    }
}
