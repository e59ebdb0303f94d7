// Stand-in for the Brightcove IMA plug-in's GoogleIMAComponent (com.brightcove.player:android-ima-plugin, not
// served), over the Google IMA SDK (served): it makes the IMA ad display container and AdsLoader, and asks the app
// for its ad requests ("adsRequestForVideo", answered with an "adsRequests" list) when a video is set - with ad
// rules, or when the video has an "ad" cue point before it. The ad service is not rebuilt: when the content is
// started, a pre-roll break is reported in place of playing ads (adBreakStarted, adStarted, adCompleted,
// adBreakCompleted, the ad events with an IMA AdEvent; an empty ad tag gives adError and didFailToPlayAd) and the
// content then starts.
package com.brightcove.ima;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the plug-in, which hands the requests to the IMA AdsLoader and plays the ads that come
 * back, this class never sends a request to its AdsLoader. No ad tag is fetched, and mid-roll and
 * post-roll ads never appear. The requests in the app's answer are held until the next PLAY, which
 * they cancel once. All events of the break go out in one main-thread task with no time between
 * them, and the content starts right after.
 */
public class GoogleIMAComponent {
    private final BaseVideoView videoView;
    private final EventEmitter eventEmitter;
    private final boolean useAdRules;
    private final GoogleIMAVideoAdPlayer videoAdPlayer = new GoogleIMAVideoAdPlayer();
    private final AdDisplayContainer adDisplayContainer;
    private final AdsLoader adsLoader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<AdsRequest> pendingPreRoll;

    private GoogleIMAComponent(Builder builder) {
        videoView = builder.videoView;
        eventEmitter = builder.eventEmitter;
        useAdRules = builder.useAdRules;
        adDisplayContainer = builder.adDisplayContainerFactory != null
                ? builder.adDisplayContainerFactory.createAdDisplayContainer(videoAdPlayer)
                : ImaSdkFactory.createAdDisplayContainer(videoView, videoAdPlayer);
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = builder.imaSdkSettings != null ? builder.imaSdkSettings : factory.createImaSdkSettings();
        adsLoader = factory.createAdsLoader(videoView.getContext(), settings, adDisplayContainer);
        eventEmitter.on(EventType.SET_VIDEO, event -> requestAds((Video) event.properties.get("video")));
        eventEmitter.on(EventType.PLAY, this::onPlay);
    }

    public GoogleIMAVideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    private void requestAds(Video video) {
        pendingPreRoll = null;
        if (video == null || !(useAdRules || hasPreRollCuePoint(video))) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        eventEmitter.request("adsRequestForVideo", properties, response -> {
            @SuppressWarnings("unchecked")
            List<AdsRequest> requests = (List<AdsRequest>) response.properties.get("adsRequests");
            pendingPreRoll = requests == null || requests.isEmpty() ? null : requests;
        });
    }

    private static boolean hasPreRollCuePoint(Video video) {
        for (CuePoint cuePoint : video.getCuePoints()) {
            if (cuePoint.getPositionType() == CuePoint.PositionType.BEFORE && "ad".equalsIgnoreCase(cuePoint.getType())) {
                return true;
            }
        }
        return false;
    }

    private void onPlay(Event event) {
        List<AdsRequest> requests = pendingPreRoll;
        if (requests == null) {
            return;
        }
        pendingPreRoll = null;
        event.preventDefault();
        handler.post(() -> playAdBreak(requests));
    }

    private void playAdBreak(List<AdsRequest> requests) {
        for (AdsRequest request : requests) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("adTagUrl", request.getAdTagUrl());
            if (TextUtils.isEmpty(request.getAdTagUrl())) {
                properties.put("error", "The ad request has no ad tag URL");
                eventEmitter.emit("adError", properties);
                eventEmitter.emit("didFailToPlayAd", properties);
                continue;
            }
            eventEmitter.emit(EventType.AD_BREAK_STARTED, properties);
            properties.put("adEvent", new GoogleIMAAdEvent(AdEvent.AdEventType.STARTED, request.getAdTagUrl()));
            properties.put("adId", request.getAdTagUrl());
            eventEmitter.emit(EventType.AD_STARTED, properties);
            properties.put("adEvent", new GoogleIMAAdEvent(AdEvent.AdEventType.COMPLETED, request.getAdTagUrl()));
            eventEmitter.emit("adCompleted", properties);
            eventEmitter.emit(EventType.AD_BREAK_COMPLETED, properties);
        }
        videoView.start();
    }

    public static class Builder {
        private final BaseVideoView videoView;
        private final EventEmitter eventEmitter;
        private boolean useAdRules = true;
        private ImaSdkSettings imaSdkSettings;
        private AdsRenderingSettings adsRenderingSettings;
        private AdDisplayContainerFactory adDisplayContainerFactory;

        public Builder(BaseVideoView videoView, EventEmitter eventEmitter) {
            this.videoView = videoView;
            this.eventEmitter = eventEmitter;
        }

        public Builder setUseAdRules(boolean useAdRules) {
            this.useAdRules = useAdRules;
            return this;
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }

        /**
         * The settings are stored but never read, so they change nothing here; the plug-in applies
         * them to the ads it plays.
         */
        public Builder setAdsRenderingSettings(AdsRenderingSettings adsRenderingSettings) {
            this.adsRenderingSettings = adsRenderingSettings;
            return this;
        }

        public Builder setAdDisplayContainerFactory(AdDisplayContainerFactory factory) {
            this.adDisplayContainerFactory = factory;
            return this;
        }

        public GoogleIMAComponent build() {
            return new GoogleIMAComponent(this);
        }
    }
}
