// Stand-in for what the Brightcove IMA plug-in puts in its ad events' "adEvent" property (com.brightcove.player:
// android-ima-plugin, not served): an IMA AdEvent (Google IMA SDK, served) with its Ad and AdPodInfo. The stand-in
// plays no ad, so the ad is the pod's only one and carries only its tag's URL as its id; it has no click-through.
package com.brightcove.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.CompanionAd;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.UniversalAdId;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Event, ad and pod info are one object, so getAd and getAdPodInfo return it. The IMA SDK fills
 * title, duration, creative ids, ad system and size from the VAST response, but here they are
 * empty strings or zero, and every event looks like a lone linear ad that cannot be skipped.
 */
class GoogleIMAAdEvent implements AdEvent, Ad, AdPodInfo {
    private final AdEventType type;
    private final String adId;

    GoogleIMAAdEvent(AdEventType type, String adId) {
        this.type = type;
        this.adId = adId;
    }

    @Override public AdEventType getType() { return type; }
    @Override public Ad getAd() { return this; }
    @Override public Map<String, String> getAdData() { return Collections.emptyMap(); }

    @Override public String getAdId() { return adId; }
    @Override public String getCreativeId() { return ""; }
    @Override public String getCreativeAdId() { return ""; }
    @Override public UniversalAdId[] getUniversalAdIds() { return new UniversalAdId[0]; }
    @Override public String getAdSystem() { return ""; }
    @Override public String[] getAdWrapperIds() { return new String[0]; }
    @Override public String[] getAdWrapperSystems() { return new String[0]; }
    @Override public String[] getAdWrapperCreativeIds() { return new String[0]; }
    @Override public boolean isLinear() { return true; }
    @Override public boolean isSkippable() { return false; }
    @Override public double getSkipTimeOffset() { return -1; }
    @Override public boolean isUiDisabled() { return false; }
    @Override public String getDescription() { return ""; }
    @Override public String getTitle() { return ""; }
    @Override public String getContentType() { return ""; }
    @Override public String getAdvertiserName() { return ""; }
    @Override public String getSurveyUrl() { return ""; }
    @Override public String getDealId() { return ""; }
    @Override public int getWidth() { return 0; }
    @Override public int getHeight() { return 0; }
    @Override public int getVastMediaWidth() { return 0; }
    @Override public int getVastMediaHeight() { return 0; }
    @Override public int getVastMediaBitrate() { return 0; }
    @Override public String getTraffickingParameters() { return ""; }
    @Override public double getDuration() { return 0; }
    @Override public AdPodInfo getAdPodInfo() { return this; }
    @Override public Set<UiElement> getUiElements() { return Collections.emptySet(); }
    @Override public List<CompanionAd> getCompanionAds() { return Collections.emptyList(); }

    @Override public int getTotalAds() { return 1; }
    @Override public int getAdPosition() { return 1; }
    @Override public boolean isBumper() { return false; }
    @Override public double getMaxDuration() { return 0; }
    @Override public int getPodIndex() { return 0; }
    @Override public double getTimeOffset() { return 0; }

    @Override
    public String toString() {
        return "Ad [adId=" + adId + ", title=, linear=true]";
    }
}
