/*
 * Adds server-side ad insertion to a video view. Each processVideo overload first resets the
 * component, then requests ad data. A Video with an expired manifest is refreshed through the
 * Catalog and processed again. A live video goes to a LiveVideoOrchestrator. Every other request
 * goes to SSAIVideoProcessor, and all paths report back through one shared callback. On success
 * that callback builds the per-video objects (timeline manager, UI, emitters, trackers, seek
 * manager), registers them on the shared ticker, emits "adDataReady" and adds the video to the
 * view; removeListeners tears the same objects down and nulls them.
 */
package com.brightcove.ssai;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.metadata.TextInformationFrameListener;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpRequestConfig;
import com.brightcove.player.network.HttpService;
import com.brightcove.player.util.Convert;
import com.brightcove.player.util.VideoUtil;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.TrackingType;
import com.brightcove.ssai.analytics.SSAIAnalytics;
import com.brightcove.ssai.controller.SSAISourceSelector;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.live.LiveVideoOrchestrator;
import com.brightcove.ssai.seek.SeekManager;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineManager;
import com.brightcove.ssai.timeline.block.TimelineBlock;
import com.brightcove.ssai.timeline.ticker.Ticker;
import com.brightcove.ssai.timeline.ticker.TickerFactory;
import com.brightcove.ssai.tracking.RemoteTrackerDatasource;
import com.brightcove.ssai.tracking.timed.TimedTracker;
import com.brightcove.ssai.tracking.timed.Triggers;
import com.brightcove.ssai.tracking.ui.UiTimedTracker;
import com.brightcove.ssai.ui.AdOverlayConfig;
import com.brightcove.ssai.ui.CompanionAdHandler;
import com.brightcove.ssai.ui.UIManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Allows applications to add Server Side Ad Insertion to a {@link BaseVideoView}.
 */
@Emits(events = {"adDataReady", "adError", "error"})
@ListensFor(events = {"didSelectSource", "didSetSource", "startAdBreak"})
public class SSAIComponent extends AbstractComponent {

    private static final String TAG = "SSAIComponent";
    private final TickerEventHandler mTickerEventHandler;
    private final HttpService mHttpService;
    private final BaseVideoView mBaseVideoView;
    // Shared ticker created once per component; the per-video observers are registered on it in
    // the success callback, and the ticker event observer is registered in init().
    private final Ticker mTicker;
    private final EventEmitter mEventEmitter;
    private final SSAISourceSelector mSSAISourceSelector;
    private final SSAIVideoProcessor mSSAIVideoProcessor;
    private final CompanionAdHandler mCompanionAdHandler;
    // Collects live/VOD state, timeline length and the ad view, and builds the ad insights
    // attached to "adError" events.
    private SSAIAnalytics analytics;
    // Null until the first successful ad data response and again after removeListeners;
    // emitErrorEvent checks for null before using it.
    private TimelineManager mTimelineManager;
    private UIManager mUIManager;
    private StartEndAdBreakEmitter mStartEndAdBreakEmitter;
    private StartEndAdEmitter mStartEndAdEmitter;
    private StartEndLinearEmitter mStartEndLinearEmitter;
    private EventHandler mEventHandler;
    private SeekManager mSeekManager;
    private UiTimedTracker<TimedTracker> mUiTimedTracker;
    // Non-null only after processVideo(Video) takes the live path; the success callback uses this
    // to choose between live-driven and fixed VOD overlay configuration.
    private LiveVideoOrchestrator mLiveVideoOrchestrator;

    // Single callback passed to every ad data request, live or VOD, so all paths build the same
    // per-video pipeline here.
    private final SSAICallback<Pair<SSAIWrapper, Timeline>> ssaiProxyCallback
            = new SSAICallback<Pair<SSAIWrapper, Timeline>>() {
        @Override
        public void onSuccess(Pair<SSAIWrapper, Timeline> response) {
            SSAIWrapper wrapper = response.first;
            Timeline timeline = response.second;
            // A dynamic timeline leaves the view's source selector untouched; only other timeline
            // types get the SSAI selector swap below.
            boolean isDynamicTimeline = wrapper.getTimelineType() == Timeline.Type.DYNAMIC;
            mTimelineManager = new TimelineManager(mBaseVideoView, timeline);
            mUIManager = new UIManager(mBaseVideoView, mTimelineManager);
            analytics.setTotalTimelineLength(timeline.getTotalLength());
            analytics.setAdView(mBaseVideoView);

            mEventHandler = new EventHandler(getEventEmitter(), mTimelineManager)
                    .setAnalytics(analytics);
            // The three start/end emitters share the timeline; the ad break and linear emitters
            // also report to analytics, the ad emitter does not.
            mStartEndAdBreakEmitter = StartEndAdBreakEmitter.create(mEventEmitter,
                    timeline).setAnalytics(analytics);
            mStartEndAdEmitter = StartEndAdEmitter.create(mEventEmitter, timeline);
            mStartEndLinearEmitter = StartEndLinearEmitter.create(
                    mEventEmitter, timeline).setAnalytics(analytics);

            final TimedTracker timedTracker = TimedTracker.create(timeline,
                    RemoteTrackerDatasource.create(mHttpService), Triggers.create(mEventEmitter));
            mUiTimedTracker = UiTimedTracker.create(getEventEmitter(), timedTracker);

            // Start observers are added from outermost (ad break) to innermost (linear), then the
            // timed tracker, then end observers from innermost back to outermost; this mirrored
            // order sets the sequence in which the ticker holds them.
            mTicker.registerObserver(mStartEndAdBreakEmitter.getStartObserver());
            mTicker.registerObserver(mStartEndAdEmitter.getStartObserver());
            mTicker.registerObserver(mStartEndLinearEmitter.getStartObserver());
            mTicker.registerObserver(mUiTimedTracker.getTimedTracker());
            mTicker.registerObserver(mStartEndLinearEmitter.getEndObserver());
            mTicker.registerObserver(mStartEndAdEmitter.getEndObserver());
            mTicker.registerObserver(mStartEndAdBreakEmitter.getEndObserver());

            // For live video the orchestrator pushes overlay and tracking configuration updates
            // into the UI manager and timed tracker as they arrive.
            if (mLiveVideoOrchestrator != null) {
                mLiveVideoOrchestrator.addAdOverlayConfigListener(mUIManager);
                mLiveVideoOrchestrator.addTrackingConfigListener(timedTracker);

            } else {
                // Default UIManager configuration using AdOverlayConfig builder for VOD video
                mUIManager.onAdOverlayConfigChanged(new AdOverlayConfig.Builder()
                        .setRemainingAdBreakDurationEnabled(true)
                        .setNumberOfRemainingAdsEnabled(true)
                        .setRemainingAdDurationEnabled(true)
                        .build());
            }


            // Seeks are checked against the timeline, and the timeline manager is notified through
            // its seek listener.
            mSeekManager = new SeekManager(mEventEmitter, timeline);
            mSeekManager.addSeekListener(mTimelineManager.getSeekListener());

            // Both the UI manager and the event handler react to ad pod changes reported by the
            // timeline manager.
            mTimelineManager.addAdPodListener(mUIManager);
            mTimelineManager.addAdPodListener(mEventHandler);

            mEventHandler.addPlaybackListener(mTimelineManager);

            // The timeline manager is added to the ticker only after every emitter and tracker.
            mTicker.registerObserver(mTimelineManager);

            // The current selector must be read before the SSAI selector is installed below; read
            // afterwards it would capture the SSAI selector itself and never restore the original.
            if (!isDynamicTimeline) {
                // Obtain previous SourceSelector to restore later
                SourceSelector previousSourceSelector = mBaseVideoView.getSourceController()
                        .getSourceSelector();
                // Runs on the first "didSelectSource" only, so the SSAI selector is used for
                // exactly one source selection.
                addOnceListener("didSelectSource", event -> {
                    // Restore previous SourceSelector
                    mBaseVideoView.getSourceController().setSourceSelector(previousSourceSelector);
                });
            }

            if (!isDynamicTimeline) {
                // Override default SourceSelector
                mBaseVideoView.getSourceController().setSourceSelector(mSSAISourceSelector);
            }

            // "adDataReady" goes out synchronously with the VMAP and timeline before the video is
            // added, so listeners have the ad data before source selection starts.
            Map <String, Object> properties = new HashMap<>();
            properties.put("vmapResponse", wrapper.getVMAP());
            properties.put("vmapTimeline", timeline);
            getEventEmitter().emitNow("adDataReady", properties);
            // Adding the video starts source selection, which for non-dynamic timelines goes
            // through the SSAI selector installed above.
            mBaseVideoView.add(wrapper.getVideo());

            UIManager uiManager = mUIManager;
            uiManager.addAdMarkers(timeline.getAdMarkerPositions());
        }

        @Override
        public void onError(Throwable error) {
            // Request failures carry only the throwable's message; no per-video objects are built.
            emitErrorEvent(error.getMessage(), error);
        }
    };

    /**
     * Constructs a new SSAIComponent instance.
     *
     * @param context context used by the companion ad handler
     * @param baseVideoView BaseVideoView object
     */
    public SSAIComponent(Context context, BaseVideoView baseVideoView) {
        // Both constructors build the same objects; this one uses default HTTP and video processor
        // settings.
        super(baseVideoView.getEventEmitter(), SSAIComponent.class);
        mBaseVideoView = baseVideoView;
        analytics = new SSAIAnalytics(getEventEmitter());
        mHttpService = new HttpService();
        mTicker = TickerFactory.createTicker(baseVideoView);
        mTickerEventHandler = new TickerEventHandler(getEventEmitter(), mTicker);
        mEventEmitter = baseVideoView.getEventEmitter();
        mSSAISourceSelector = new SSAISourceSelector();
        mSSAIVideoProcessor = new SSAIVideoProcessor();
        mCompanionAdHandler = new CompanionAdHandler(context, getEventEmitter());
        // Registered directly on the emitter and not touched by removeListeners, so this handler
        // stays active across reset() for the component's lifetime.
        mEventEmitter.on("completed", new OnCompleteEventHandler());
        // Registers the ticker event observer; reset() repeats this after every teardown.
        init();
    }

    /**
     * Constructs a new SSAIComponent instance.
     *
     * @param context context used by the companion ad handler
     * @param baseVideoView BaseVideoView object
     * @param connectTimeoutMillis first value passed to the HTTP service and video processor
     * @param maxRetryCount second value passed to the HTTP service and video processor
     */
    public SSAIComponent(Context context, BaseVideoView baseVideoView, int connectTimeoutMillis,
                         int maxRetryCount) {
        super(baseVideoView.getEventEmitter(), SSAIComponent.class);
        mBaseVideoView = baseVideoView;
        analytics = new SSAIAnalytics(getEventEmitter());
        // The same timeout and retry values configure both the tracking HTTP service and the ad
        // data requests.
        mHttpService = new HttpService(connectTimeoutMillis, maxRetryCount);
        mTicker = TickerFactory.createTicker(baseVideoView);
        mTickerEventHandler = new TickerEventHandler(getEventEmitter(), mTicker);
        mEventEmitter = baseVideoView.getEventEmitter();
        mSSAISourceSelector = new SSAISourceSelector();
        mSSAIVideoProcessor = new SSAIVideoProcessor(connectTimeoutMillis, maxRetryCount);
        mCompanionAdHandler = new CompanionAdHandler(context, getEventEmitter());
        mEventEmitter.on("completed", new OnCompleteEventHandler());
        init();
    }

    /**
     * Process the given video for server side ad insertion.
     *
     * @param video Video object
     */
    public void processVideo(Video video) {
        // Guard against null video.
        if (video == null) {
            // A null video is reported as an "error" event carrying a NullPointerException instead
            // of throwing.
            emitErrorEvent("The Video object is null",
                    new NullPointerException("The Video object is null"));
            return;
        }

        // reset the component
        reset();

        // An expired manifest is refreshed first; on success the listener calls processVideo again
        // with the refreshed video, which repeats the reset and the checks.
        if (!VideoUtil.isManifestTtlValid(video)) {
            // Make a call to update the Video with a new manifest
            attemptToRefreshVideo(video);
        } else if (SSAILiveDetector.isLive(video)) {
            try {
                // Live playback is flagged for analytics before the orchestrator is built, and the
                // orchestrator delivers its result through the shared callback.
                analytics.setIsLive(true);
                mLiveVideoOrchestrator = new LiveVideoOrchestrator(mBaseVideoView, video,
                        ssaiProxyCallback);
                Log.v(TAG, "Ending SSAIComponent try for mLiveVideoOrchestrator " +
                        "in processVideo(video)");
            } catch (Exception e) {
                // Any exception from building the orchestrator becomes an "error" event rather
                // than escaping to the caller.
                emitErrorEvent(e.getMessage(), e);
            }
        } else {
            Log.v(TAG, "Starting SSAIComponent mSSAIVideoProcessor requestSSAI" +
                    " call in processVideo(video)");
            // VOD path: the processor gets the SSAI source selector along with the video.
            analytics.setIsLive(false);
            mSSAIVideoProcessor.requestAdData(video, mSSAISourceSelector, ssaiProxyCallback);
            Log.v(TAG, "Ending SSAIComponent mSSAIVideoProcessor requestSSAI" +
                    " call in processVideo(video)");
        }
    }

    /**
     * Process the given video url for server side ad insertion.
     *
     * @param videoUrl video URL
     */
    public void processVideo(String videoUrl) {
        try {
            reset();

            // A URL that can be turned into a URI is requested directly; one that can't falls
            // back to the request without an ad configuration ID.
            if (URI.create(videoUrl) != null) {
                mSSAIVideoProcessor.requestAdData(new URI(videoUrl), ssaiProxyCallback);
            } else {
                processVideo(videoUrl, null);
            }
        } catch (URISyntaxException e) {
            // Thrown only by new URI, which runs after URI.create has already accepted the string.
            emitErrorEvent(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            // URI.create reports a malformed string with IllegalArgumentException, for example one
            // containing a space, so such a URL is retried through the two-argument overload with
            // a null ad configuration ID; that overload runs reset() again.
            processVideo(videoUrl, null);
        }
    }

    /**
     * Process the given video url for server side ad insertion.
     *
     * @param videoUrl video url
     * @param adConfigId ad configuration ID
     */
    public void processVideo(String videoUrl, String adConfigId) {
        reset();
        // No local validation: a null URL or null ad configuration ID goes straight to the
        // processor.
        mSSAIVideoProcessor.requestAdData(videoUrl, adConfigId, ssaiProxyCallback);
    }

    // Fetches a fresh copy of the video from the Catalog by ID or reference ID and merges its
    // sources into the original Video object, so properties set on the caller's video survive the
    // refresh.
    private void attemptToRefreshVideo(final Video videoToRefresh) {
        // Listener that receives the refreshed video from the Catalog
        final VideoListener listener = new VideoListener() {

            @Override
            public void onVideo(Video video) {
                // Set video manifest timestamp
                final Map<String, Object> properties = videoToRefresh.getProperties();
                // Records when the manifest was replaced, stored in the original video's own
                // properties map.
                properties.put("manifestTimestamp", System.currentTimeMillis());

                // Update the video sources with the newly received video manifest
                videoToRefresh.getSourceCollections().clear();
                // The original video's source collections are replaced in place with those of the
                // fetched copy.
                videoToRefresh.getSourceCollections().putAll(video.getSourceCollections());

                // Check if a preferred delivery type is set
                if (properties.containsKey("preferredDeliveryType")) {
                    // The stored value is cast directly, so this property must hold a
                    // DeliveryType.
                    DeliveryType type = (DeliveryType)
                            properties.get("preferredDeliveryType");
                    // If a preferred delivery type is set so filter on it.
                    VideoUtil.filterSourcesOnDeliveryType(videoToRefresh, type);
                }

                // Process the refreshed video
                processVideo(videoToRefresh);
            }
        };

        // The Catalog singleton may be absent; that case only emits an error event and makes no
        // request.
        final Catalog catalog = Catalog.getInstance();
        final HttpRequestConfig httpRequestConfig = HttpRequestConfig.getInstance();

        // Check if the Catalog instance is null and if the HttpRequestConfig is set
        if (catalog == null) {
            final String errorMessage =
                    "Catalog object is null. A non-null Catalog object is required.";
            // When the request config also equals the empty config, an extra note is added to the
            // error properties.
            Log.e(TAG, errorMessage);
            Map<String, Object> errorEventProperties = new HashMap<>();
            errorEventProperties.put("errorMessage", errorMessage);

            // While not required, consider a non-empty HttpRequestConfig object
            if (httpRequestConfig.equals(HttpRequestConfig.empty())) {
                final String errorExtra = "HttpRequestConfig object is empty.";
                Log.i(TAG, errorExtra);
                errorEventProperties.put("errorExtra", errorExtra);
            }

            // Emit event to the event bus with error details.
            getEventEmitter().emit("error", errorEventProperties);
        }
        // Checks which ids exist and create a mediaAPI request.
        else if (!TextUtils.isEmpty(videoToRefresh.getId())) {
            // A video ID value was found use it to pull the video/manifest
            catalog.findVideoByID(videoToRefresh.getId(), httpRequestConfig, listener);

        } else if (!TextUtils.isEmpty(videoToRefresh.getReferenceId())) {
            // A reference ID value was found use it to pull the video/manifest
            catalog.findVideoByReferenceID(videoToRefresh.getReferenceId(), httpRequestConfig,
                    listener);
        } else {
            // Reached when the video has neither an ID nor a reference ID, so the Catalog has
            // nothing to look up.
            Log.e(TAG, "Either a Video ID or Reference ID property is required.");
            Map<String, Object> errorEventProperties = new HashMap<>();
            String errorMsg = "Either a Video ID or Reference ID property is required.";
            errorEventProperties.put("errorMessage", errorMsg);

            // Emit event on the event bus with error details
            getEventEmitter().emit("error", errorEventProperties);
        }
    }

    /**
     * Update ad targeting values.
     *
     * @param adTargetingValues Ad targeting values
     */
    public void updateAdTargetingValues(Map<String, String> adTargetingValues) {
        // Rejects a null map with NullPointerException before it reaches the processor.
        Objects.requireNonNull(adTargetingValues);
        mSSAIVideoProcessor.updateAdTargetingValues(adTargetingValues);
    }

    // Always emits "error". When an ad pod is playing and an ad is found, it first emits "adError"
    // with ad insights; both events share one map, so the later "error" also carries "adInsights".
    private void emitErrorEvent(String message, Throwable error) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("errorMessage", message);
        properties.put("error", error);

        if (mTimelineManager != null && mTimelineManager.getPlayingAdPod() != null) {
            AdPod adPod = mTimelineManager.getPlayingAdPod();
            // Looks up the ad at the pod's absolute start position, not at the current playhead.
            Ad ad = adPod.getAdAt(adPod.getAbsoluteStartPosition());
            if (ad != null) {
                properties.put("adInsights", analytics.getAdInsight("ad_error",
                        adPod, ad));
                getEventEmitter().emit("adError", properties);
            }
        }

        getEventEmitter().emit("error", properties);
    }

    /**
     * Add a container view for companion ads to the SSAI component.
     *
     * @param viewGroup ViewGroup object
     */
    public void addCompanionContainer(final ViewGroup viewGroup) {
        mCompanionAdHandler.addCompanionContainer(viewGroup);
    }

    /**
     * Clear the companion ad container.
     */
    public void clearCompanionContainers() {
        mCompanionAdHandler.clearCompanionContainers();
    }

    // Handles the player's "completed" event: sends the complete tracking event for an ad cut
    // short by the end of the video, then closes any emitter still active.
    private final class OnCompleteEventHandler implements EventListener {

        @Override
        public void processEvent(Event event) {
            // The playhead at completion serves as both the current and the end position in the
            // two steps below.
            long playheadPosition = Convert.toLong(event.properties.get(
                    "playheadPositionLong"));
            // Tracking runs before the end observers close the emitters.
            handleTrackingEvents(playheadPosition);
            handleEndObservers(playheadPosition);
        }

        private void handleEndObservers(long playheadPosition) {
            // Only acts when the ticker has stopped.
            if (!mTicker.isRunning()) {
                // Emitters are null before the first successful response and after
                // removeListeners, and are skipped in that case.
                @SuppressWarnings("unchecked")
                StartEndEmitter[] startEndEmitters = new StartEndEmitter[]{
                        mStartEndLinearEmitter, mStartEndAdEmitter, mStartEndAdBreakEmitter
                };
                for (StartEndEmitter startEndEmitter : startEndEmitters) {
                    if (startEndEmitter == null) {
                        continue;
                    }
                    if (startEndEmitter.isActive()) {
                        // Start and end are both the completion playhead, closing the active span
                        // at the point where the video stopped.
                        startEndEmitter.getEndObserver().onEnded(playheadPosition,
                                playheadPosition);
                    }
                }
            }
        }

        private void handleTrackingEvents(long playheadPosition) {
            // Nothing to track before ad data has arrived or after teardown.
            if (mUiTimedTracker == null) {
                return;
            }
            TimedTracker timedTracker = mUiTimedTracker.getTimedTracker();
            if (timedTracker == null) {
                return;
            }
            Timeline timeline = timedTracker.getTimeline();

            // Handle edge condition where the video's absolute duration is shorter than the
            // longest ad break's absolute end position
            TimelineBlock block = timeline.getTimelineBlockAt(playheadPosition);
            // Example: the video completes at playhead 28000 inside a block whose pod ends at
            // 30000; 30000 > 28000, so the ad at 28000 gets its COMPLETE tracking here because
            // normal playback never reaches its end.
            if (block != null && block.getAdPod().getAbsoluteEndPosition() > playheadPosition) {
                Log.w(TAG, "The absolute end position of the ad is longer than the actual " +
                        "video duration");
                AdPod adPod = block.getAdPod();
                Ad ad = adPod.getAdAt(playheadPosition);

                if (ad != null) {
                    // Emit the 100% completed event
                    final List events = ad.getCreativeTrackingEvents(
                            TrackingType.COMPLETE, Ad.Type.LINEAR);
                    // Only the linear creative's COMPLETE events are sent, through the same
                    // trigger path the timed tracker uses.
                    Triggers.emitTrackingEvent(mEventEmitter, events, ad, TrackingType.COMPLETE);
                }
            }
        }
    }

    // Tears down every per-video object and nulls its field. The null checks let this run before
    // any ad data has arrived, and the nulled fields are what OnCompleteEventHandler and
    // emitErrorEvent test for.
    @Override
    public void removeListeners() {
        // Cancel and clear worker instances
        mTicker.reset();
        // Remove observers and listeners and set to null
        if (mUiTimedTracker != null) {
            mUiTimedTracker.removeListeners();
            mUiTimedTracker = null;
        }

        if (mStartEndLinearEmitter != null) {
            mStartEndLinearEmitter.removeListeners();
            mStartEndLinearEmitter = null;
        }
        if (mStartEndAdEmitter != null) {
            mStartEndAdEmitter.removeListeners();
            mStartEndAdEmitter = null;
        }
        if (mStartEndAdBreakEmitter != null) {
            mStartEndAdBreakEmitter.removeListeners();
            mStartEndAdBreakEmitter = null;
        }
        if (mTimelineManager != null) {
            mTimelineManager.reset();
            mTimelineManager = null;
        }
        if (mUIManager != null) {
            mUIManager.removeListeners();
            mUIManager = null;
        }
        if (mEventHandler != null) {
            mEventHandler.removeListeners();
            mEventHandler = null;
        }
        if (mSeekManager != null) {
            mSeekManager.removeListeners();
            mSeekManager = null;
        }
        if (mLiveVideoOrchestrator != null) {
            // The orchestrator's config listeners are removed before its own listeners, breaking
            // the links to the UI manager and timed tracker.
            mLiveVideoOrchestrator.removeAllAdOverlayConfigListeners();
            mLiveVideoOrchestrator.removeAllTrackingConfigListeners();
            mLiveVideoOrchestrator.removeListeners();
            mLiveVideoOrchestrator = null;
        }
    }

    private void init() {
        mTicker.registerObserver(mTickerEventHandler.getTickerEventObserver());
    }

    // Called at the start of each processVideo overload. It turns off ID3 metadata handling, tears
    // down the previous video's objects and re-registers the ticker event observer, so one
    // component can process videos one after another.
    private void reset() {
        // Disable ID3 metadata support by removing the TextInformationFrameListener.
        mBaseVideoView.getVideoDisplay().setTextInformationFrameListener(
                TextInformationFrameListener.DISABLED);
        removeListeners();
        init();
    }
}
