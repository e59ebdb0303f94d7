// Stand-in for the Brightcove Player SDK's AdInsight (com.brightcove.player:android-sdk, not served): the analytics
// values of an ad event, as a map from name to value.
package com.brightcove.player.analytics.insights;

import java.util.HashMap;

public class AdInsight extends HashMap<String, String> {
    public enum AdPodType { PRE, MID, POST }

    public enum AdsPodRequestMode { ON_LOAD, ON_DEMAND }

    public static class Builder {
        private final AdInsight insight = new AdInsight();

        private Builder put(String key, Object value) {
            if (value != null) {
                insight.put(key, value.toString());
            }
            return this;
        }

        public Builder setEventName(String value) { return put("event_name", value); }
        public Builder setAdsPodIndex(Integer value) { return put("ads_pod_index", value); }
        public Builder setAdsPodAdCount(int value) { return put("ads_pod_ad_count", value); }
        public Builder setAdsPodDuration(Double value) { return put("ads_pod_duration", value); }
        public Builder setAdsPodHost(String value) { return put("ads_pod_host", value); }
        public Builder setAdPodType(AdPodType value) { return put("ad_pod_type", value); }
        public Builder setAdsPodRequestMode(AdsPodRequestMode value) { return put("ads_pod_request_mode", value); }
        public Builder setAdsPodTimeOffset(Long value) { return put("ads_pod_time_offset", value); }
        public Builder setAdsAdSystem(String value) { return put("ads_ad_system", value); }
        public Builder setAdsAdIndex(int value) { return put("ads_ad_index", value); }
        public Builder setAdsAdIsci(String value) { return put("ads_ad_isci", value); }
        public Builder setAdsAdCreativeId(String value) { return put("ads_ad_creative_id", value); }
        public Builder setAdsAdDuration(Double value) { return put("ads_ad_duration", value); }
        public Builder setAdsAdTitle(String value) { return put("ads_ad_title", value); }
        public Builder setAdsAdAudibleDuration(Double value) { return put("ads_ad_audible_duration", value); }
        public Builder setAdsAdPlayDuration(double value) { return put("ads_ad_play_duration", value); }
        public Builder setAdsAdSkipped(boolean value) { return put("ads_ad_skipped", value); }
        public Builder setAdsAdInteraction(boolean value) { return put("ads_ad_interaction", value); }
        public Builder setAdsAdSkipTimeOffset(long value) { return put("ads_ad_skip_time_offset", value); }

        public AdInsight build() {
            return insight;
        }
    }
}
