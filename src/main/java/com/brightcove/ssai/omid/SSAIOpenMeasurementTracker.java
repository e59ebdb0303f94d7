/*
 * Bridges player events to an Open Measurement ad session for server-side inserted ads. start()
 * subscribes onHandleEvent to each event in the emitter's allowed-listen list. "startAd" then
 * builds a native session from the VAST ad's verification scripts plus the configured ones, starts
 * it and reports loaded. Beacons, pause, buffering, skip, volume and full-screen events are
 * forwarded to MediaEvents, and "endAd" or a skip finishes the session. adSession, adEvents and
 * mediaEvents are shared state that is set together at session start and cleared together at
 * finish; handlers skip measurement calls while these fields are null.
 */
package com.brightcove.ssai.omid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.brightcove.iabparser.vast.Ad;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.event.RegisteringEventEmitter;
import com.brightcove.player.playback.MediaPlayback;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.TrackingType;
import com.iab.omid.library.brightcove.adsession.AdEvents;
import com.iab.omid.library.brightcove.adsession.AdSession;
import com.iab.omid.library.brightcove.adsession.AdSessionConfiguration;
import com.iab.omid.library.brightcove.adsession.AdSessionContext;
import com.iab.omid.library.brightcove.adsession.CreativeType;
import com.iab.omid.library.brightcove.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.brightcove.adsession.ImpressionType;
import com.iab.omid.library.brightcove.adsession.Owner;
import com.iab.omid.library.brightcove.adsession.Partner;
import com.iab.omid.library.brightcove.adsession.VerificationScriptResource;
import com.iab.omid.library.brightcove.adsession.media.InteractionType;
import com.iab.omid.library.brightcove.adsession.media.MediaEvents;
import com.iab.omid.library.brightcove.adsession.media.PlayerState;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Emits(events = {
})
@ListensFor(events = {
        "adDataReady",
        "startAd",
        "endAd",
        "sendImpression",
        "sendTrackingBeacon",
        "skipAd",
        "adPaused",
        "adResumed",
        "bufferingStarted",
        "bufferingCompleted",
        "enterFullScreen",
        "exitFullScreen",
        "volumeChange"
})
class SSAIOpenMeasurementTracker extends AbstractComponent implements OpenMeasurementTracker {

    // Being a HashSet, the same listener added twice is held once, and notification order is
    // unspecified.
    private final Set<Listener> listeners = new HashSet<>();

    private final Context context;
    // The view is held weakly, so getVideoView can return null once the view is collected; callers
    // must handle that.
    private final WeakReference<BaseVideoView> viewRef;
    private final String partnerName;
    private final String partnerVersion;
    private final String referenceData;
    // This is the Config's own list, not a copy, so scripts added to that Config later also reach
    // later sessions.
    private final List<VerificationScriptResource> validationScripts;
    private String omidJS;
    private Partner partner;
    // Set by startTrackingSession and cleared by stopTrackingSession, always together with
    // adEvents and mediaEvents.
    private AdSession adSession;
    private AdEvents adEvents;
    private MediaEvents mediaEvents;

    SSAIOpenMeasurementTracker(OpenMeasurementTracker.Factory factory) {
        super(factory.videoView.getEventEmitter(), SSAIOpenMeasurementTracker.class);
        // The application context is kept rather than the view's context, so the only reference to
        // the view is the weak one.
        context = factory.videoView.getContext().getApplicationContext();
        viewRef = new WeakReference<>(factory.videoView);
        referenceData = factory.config.referenceData;
        validationScripts = factory.config.scripts;
        partnerVersion = factory.partnerVersion;
        partnerName = factory.partnerName;
        if (factory.listener != null) {
            listeners.add(factory.listener);
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "start() called");
        // Activation may be posted to the main thread, so it can complete after the listeners
        // below are subscribed.
        OpenMeasurementTracker.initialize(context);
        initializeListeners();
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop() called");
        // When called off the main thread, the finish is posted, so the session may still be open
        // when stop() returns.
        stopTrackingSession();
        eventEmitter.off();
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        if (DEBUG) {
            Log.d(TAG, "addFriendlyObstruction() called with: view = [" + view + "], purpose = [" + purpose + "], reason = [" + reason + "]");
        }
        // Obstructions added while no session is open are ignored, and each new session starts
        // without earlier ones.
        if (adSession != null) {
            adSession.addFriendlyObstruction(view, purpose, reason);
        }
    }

    @Override
    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    private void initializeListeners() {
        // The cast throws ClassCastException if the view's emitter is not a
        // RegisteringEventEmitter.
        RegisteringEventEmitter registeringEventEmitter = (RegisteringEventEmitter) eventEmitter;
        for (String allowedListenEvent : registeringEventEmitter.getAllowedListenEvents()) {
            // A single handler serves every event type and dispatches on the type string in
            // onHandleEvent.
            eventEmitter.on(allowedListenEvent, this::onHandleEvent);
        }
    }

    private void onHandleEvent(Event event) {
        if (DEBUG) {
            Log.d(TAG, "onHandleEvent() called with: event = [" + event + "]");
        }

        String type = event.getType();
        switch (type) {
            case "sendImpression":
                sendImpression();
                break;
            case "startAd":
                // Each "startAd" replaces the session fields with a new session built from this
                // VAST ad.
                Ad vastAd = get(event.properties, "vastAd");
                startTrackingSession(vastAd);
                break;
            case "endAd":
                stopTrackingSession();
                break;
            case "adDataReady":
                onStateReady();
                break;
            case "volumeChange":
                // The volume is only forwarded when the event carries it; the property is fetched
                // as a Float and unboxed.
                if (event.properties.containsKey("volume")) {
                    final float volume = (Float) event.getProperty("volume", Float.class);
                    onVolumeChange(volume);
                }
                break;
            case "sendTrackingBeacon":
                // Beacons carry the tracking type and the SSAI ad, which AdEventType.of and the
                // START handler need.
                TrackingType vastTrackingType = get(event.properties, "vastTrackingType");
                com.brightcove.ssai.ad.Ad ssaiAd = get(event.properties, "ssaiAd");
                onTrackingBeacon(vastTrackingType, ssaiAd);
                break;
            case "skipAd":
                // These events use the common path without event data, so START and
                // PLAYER_STATE_CHANGE, which read that data, only arrive through beacons.
                onHandleEvent(AdEventType.SKIPPED);
                break;
            case "adPaused":
                onHandleEvent(AdEventType.PAUSE);
                break;
            case "adResumed":
                onHandleEvent(AdEventType.RESUME);
                break;
            case "bufferingStarted":
                onHandleEvent(AdEventType.BUFFER_START);
                break;
            case "bufferingCompleted":
                onHandleEvent(AdEventType.BUFFER_FINISH);
                break;
            case "enterFullScreen":
                if (mediaEvents != null) {
                    mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                }
                // Unlike the common path, listeners are told of full-screen changes even when no
                // session is open.
                invokeListenersForEvent(AdEventType.PLAYER_STATE_CHANGE);
                break;
            case "exitFullScreen":
                if (mediaEvents != null) {
                    mediaEvents.playerStateChange(PlayerState.NORMAL);
                }
                invokeListenersForEvent(AdEventType.PLAYER_STATE_CHANGE);
                break;
            default:
                break;
        }
    }

    private void onHandleEvent(AdEventType adEventType) {
        onHandleEvent(adEventType, null);
    }

    private void onHandleEvent(AdEventType adEventType, MediaEventData eventData) {
        // Without an open session nothing is reported, and listeners are not notified either.
        if (mediaEvents == null) {
            Log.w(TAG, "onHandleEvent: cannot handle " + adEventType + " when mediaEvents is null");
            return;
        }

        switch (adEventType) {

            case START:
                // For example, a 30-second ad at player volume 1.0 reports start(30.0, 1.0); if
                // the view was collected, start is skipped but listeners are still told.
                BaseVideoView videoView = getVideoView();
                if (videoView != null) {
                    MediaPlayback playback = videoView.getPlayback();
                    if (playback != null && eventData.ad != null) {
                        float duration = eventData.ad.getDuration();
                        float volume = playback.getVolume();
                        mediaEvents.start(duration, volume);
                    } else {
                        Log.w(TAG, "Player not ready in ad 'start' event.");
                        // Returning here skips the listener notification at the end, so listeners
                        // never hear a START that was not reported.
                        return;
                    }
                }
                break;
            case FIRST_QUARTILE:
                mediaEvents.firstQuartile();
                break;
            case MIDPOINT:
                mediaEvents.midpoint();
                break;
            case THIRD_QUARTILE:
                mediaEvents.thirdQuartile();
                break;
            case COMPLETE:
                mediaEvents.complete();
                break;
            case PAUSE:
                mediaEvents.pause();
                break;
            case RESUME:
                mediaEvents.resume();
                break;
            case BUFFER_START:
                mediaEvents.bufferStart();
                break;
            case BUFFER_FINISH:
                mediaEvents.bufferFinish();
                break;
            case SKIPPED:
                mediaEvents.skipped();
                // A skip is reported first and then ends the session.
                stopTrackingSession();
                break;
            case VOLUME_CHANGE:
                // The volume is read from the player, not from the event, because beacons carry
                // none.
                MediaPlayback playback = getPlayback();
                if (playback != null) {
                    mediaEvents.volumeChange(playback.getVolume());
                }
                break;
            case PLAYER_STATE_CHANGE:
                // AdEventType.of folds both full-screen tracking types into PLAYER_STATE_CHANGE,
                // so the original tracking type decides between FULLSCREEN and NORMAL.
                if (eventData.trackingType == TrackingType.FULLSCREEN) {
                    mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                } else if (eventData.trackingType == TrackingType.EXIT_FULLSCREEN) {
                    mediaEvents.playerStateChange(PlayerState.NORMAL);
                }
                break;
            case AD_USER_INTERACTION:
                // Every click-tracking beacon is reported as a click interaction.
                mediaEvents.adUserInteraction(InteractionType.CLICK);
                break;
        }

        invokeListenersForEvent(adEventType);
    }

    private void startTrackingSession(Ad vastAd) {
        if  (DEBUG) {
            Log.d(TAG, "startTrackingSession() called with: ad = [" + vastAd + "]");
        }
        try {
            // The event objects are created from the session before start(), and loaded is
            // reported only after start().
            adSession = createAdSession(vastAd);
            mediaEvents = MediaEvents.createMediaEvents(adSession);
            adEvents = AdEvents.createAdEvents(adSession);
            adSession.start();

            adEvents.loaded();
            invokeListenersForEvent(AdEventType.LOADED);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while starting the tracking session", e);
        } finally {
            // onStartTracking fires even when the session failed to start.
            for (Listener listener : listeners) {
                listener.onStartTracking();
            }
        }
    }

    private void stopTrackingSession() {
        if  (DEBUG) {
            Log.d(TAG, "stopTrackingSession() called");
        }

        // Listeners hear onStoppedTracking even when no session was open, for example on "endAd"
        // without a preceding "startAd".
        onUI(() -> {
            if (adSession != null) {
                adSession.finish();
                adSession = null;
                mediaEvents = null;
                adEvents = null;
            }

            for (Listener listener : listeners) {
                listener.onStoppedTracking();
            }
        });
    }

    // This only logs, so "adDataReady" has no effect on the session.
    private void onStateReady() {
        if (DEBUG) {
            Log.d(TAG, "onStateReady() called");
        }
    }

    private void sendImpression() {
        if (DEBUG) {
            Log.d(TAG, "sendImpression() called");
        }
        // An impression needs an open session; without one it is only logged.
        if (adEvents != null) {
            adEvents.impressionOccurred();
            invokeListenersForEvent(AdEventType.IMPRESSION);
        } else {
            Log.w(TAG, "Cannot send impression occurred event when adEvents is null");
        }
    }

    private void onTrackingBeacon(TrackingType type, com.brightcove.ssai.ad.Ad<?> ad) {
        // Tracking types outside the switch in AdEventType.of map to null and are ignored.
        if (type != null) {
            MediaEventData eventData = new MediaEventData(type, ad);
            AdEventType videoEvent = AdEventType.of(type);
            if (videoEvent != null) {
                onHandleEvent(videoEvent, eventData);
            }
        }
    }



    private void onVolumeChange(float volume) {
        if (DEBUG) {
            Log.d(TAG, "onVolumeChange() called with: volume = [" + volume + "]");
        }
        // This path takes the volume from the event, whereas the VOLUME_CHANGE beacon path reads
        // it from the player.
        if (mediaEvents != null) {
            mediaEvents.volumeChange(volume);
            invokeListenersForEvent(AdEventType.VOLUME_CHANGE);
        }
    }

    private AdSession createAdSession(Ad vastAd) {
        AdSession session = AdSession.createAdSession(createAdSessionConfig(), createAdSessionContext(vastAd));
        OmidUtils.registerAdView(getVideoView(), session);

        return session;
    }

    private AdSessionConfiguration createAdSessionConfig() {
        final CreativeType creativeType = getCurrentCreativeType();
        // Audio-only playback gives an AUDIO creative with an AUDIBLE impression; otherwise VIDEO
        // with VIEWABLE; both owners are native.
        final ImpressionType impressionType = creativeType == CreativeType.AUDIO ? ImpressionType.AUDIBLE : ImpressionType.VIEWABLE;
        return AdSessionConfiguration.createAdSessionConfiguration(creativeType,
                impressionType,
                Owner.NATIVE,
                Owner.NATIVE,
                false);
    }

    private AdSessionContext createAdSessionContext(Ad vastAd) {
        List<VerificationScriptResource> scripts = OmidUtils.createVerificationScripts(vastAd);
        // The ad's own scripts come first, followed by the configured ones.
        scripts.addAll(validationScripts);
        // referenceData is null unless withCustomReferenceData was called.
        return AdSessionContext.createNativeAdSessionContext(getPartner(), getOmidJs(), scripts, null, referenceData);
    }

    private void invokeListenersForEvent(AdEventType adEventType) {
        for  (Listener listener : listeners) {
            listener.onEvent(adEventType);
        }
    }

    private CreativeType getCurrentCreativeType() {
        CreativeType type = CreativeType.VIDEO;
        MediaPlayback playback = getPlayback();
        // With no playback available, the creative defaults to VIDEO.
        if (playback != null && playback.isPlayingAudioOnly()) {
            type = CreativeType.AUDIO;
        }
        return type;
    }

    private BaseVideoView getVideoView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    private MediaPlayback getPlayback() {
        BaseVideoView videoView = getVideoView();
        if (videoView == null) {
            return null;
        }
        return videoView.getPlayback();
    }

    private Partner getPartner() {
        // The partner is created once and reused for every session.
        if (partner == null) {
            partner = Partner.createPartner(partnerName, partnerVersion);
        }
        return partner;
    }

    private String getOmidJs() {
        // The JavaScript is read from resources once per tracker and then reused.
        if (omidJS == null) {
            omidJS = OmidUtils.getOmidJs(context);
        }
        return omidJS;
    }

    private static void onUI(Runnable runnable) {
        // Off the main thread the runnable is posted and runs later; on it, it runs at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static <T> T get(Map<String, Object> properties, String key) {
        // The cast is unchecked, so a value of the wrong type throws ClassCastException where the
        // caller assigns it.
        return (T) properties.get(key);
    }

    // Pairs a beacon's tracking type with its SSAI ad; START reads the ad's duration and
    // PLAYER_STATE_CHANGE reads the type.
    private static class MediaEventData {

        TrackingType trackingType;
        com.brightcove.ssai.ad.Ad<?> ad;

        MediaEventData(TrackingType trackingType, com.brightcove.ssai.ad.Ad<?> ad) {
            this.trackingType = trackingType;
            this.ad = ad;
        }
    }
}
