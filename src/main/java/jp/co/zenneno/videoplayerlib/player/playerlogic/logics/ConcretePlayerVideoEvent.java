/*
 * Turns the video view's emitter events into video and ad callbacks on a BCVideoEventListener, and
 * reports duration and position in a way that depends on the player type. init resets the
 * per-playback fields and then registers the emitter handlers. Those handlers update cached
 * positions and flags, then call notifyVideoEvent or notifyAdEvent. notifyVideoEvent filters by
 * the shared PlayerLogicState and drops an event equal to the last one sent. IMA ad events arrive
 * through onAdEvent, which either notifies the listener directly or re-emits custom events on the
 * emitter with the AdEvent attached.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.text.TextUtils;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.StreamManager;

import java.util.HashMap;
import java.util.Map;

import jp.co.zenneno.videoplayerlib.data.models.AdInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.BCAdEvent;
import jp.co.zenneno.videoplayerlib.data.types.BCVideoEvent;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerVideoEvent;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerLogicState;
import jp.co.zenneno.videoplayerlib.utils.Util;

public class ConcretePlayerVideoEvent extends BasePlayerVideoEvent {

    /**
     * Last video event actually delivered; notifyVideoEvent drops a non-LEAVE event equal to it,
     * so two PAUSE events in a row produce one callback.
     */
    private BCVideoEvent oldNotifyEventType;
    /**
     * Last ad event delivered by notifyAdEvent, used the same way; notifyImaAdEvent neither checks
     * nor updates it.
     */
    private BCAdEvent oldNotifyAdEventType;
    /**
     * True from an SSAI adBreakStarted until the next didPlay; while it is set, SSAI progress
     * events do not move the stored content position.
     */
    private boolean isSsaiAdPlaying;
    /**
     * SSAI values come from emitter events, and the getters return them instead of the view's
     * values.
     */
    private int ssaiVideoCurrentPosition;
    private int ssaiVideoDuration;
    /**
     * Set on completed and cleared on didPlay; while set, non-SSAI getters report
     * csaiVideoDuration as both duration and position.
     */
    private boolean isCompletedVideo;
    private long csaiVideoDuration;
    private long daiLiveVideoCurrentPosition;
    /**
     * Once set by a didPlay in PLAYING_VIDEO state, every later didPlay is reported as RESUME.
     */
    private boolean isPlayingPause;
    /**
     * Makes LOADED go out at most once for this object.
     */
    private boolean isSendLoadEvent = false;
    /**
     * Keeps the SSAI-only listeners from being attached twice if registration runs again.
     */
    private boolean isSsaiListenerAdded = false;
    private boolean enableVideoEvent;
    /**
     * START is delivered at most once, and later plays become RESUME.
     */
    private boolean isStartEventSend;
    private StreamManager streamManager;

    @Override
    public void init(PlayerLogicContract.View viewContract, BCVideoEventListener bCVideoEventListener, BrightcoveExoPlayerVideoView videoView, VideoPlayerParams playerParams, PlayerLogicState playerLogicState) {
        super.init(viewContract, bCVideoEventListener, videoView, playerParams, playerLogicState);

        enableVideoEvent = true;
        isSsaiAdPlaying = false;
        ssaiVideoCurrentPosition = 0;
        ssaiVideoDuration = 0;
        isCompletedVideo = false;
        csaiVideoDuration = 0;
        daiLiveVideoCurrentPosition = 0;
        // Handlers are registered last so they start from the freshly reset fields.
        registerVideoEventHandlers();
    }

    /**
     * Register video event handlers
     */
    @Override
    public void registerVideoEventHandlers() {
        // The SSAI listeners are attached only when the first adDataReady arrives, since once
        // removes itself after one call.
        if (viewContract.getPlayerType() == PlayerType.SSAI_VOD && !isSsaiListenerAdded) {
            isSsaiListenerAdded = true;
            eventEmitter.once("adDataReady", new EventListener() {
                @Override
                public void processEvent(Event event) {
                    // Attached with on, so these keep firing for every later event after the
                    // one-shot adDataReady listener has gone.
                    eventEmitter.on("videoDurationChanged", new EventListener() {
                        @Override
                        public void processEvent(Event event) {
                            if (viewContract.getPlayerType() == PlayerType.SSAI_VOD) {
                                ssaiVideoDuration = event.getIntegerProperty("durationLong");
                            }
                        }
                    });

                    eventEmitter.on("progress", new EventListener() {
                        @Override
                        public void processEvent(Event event) {
                            // Ad playback must not overwrite the content position kept for
                            // reports.
                            if (!isSsaiAdPlaying) {
                                ssaiVideoCurrentPosition = event.getIntegerProperty("progressBarPlayheadPositionLong");
                            }
                        }
                    });
                }
            });
        }

        eventEmitter.on("didSetVideo", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // Only the first didSetVideo produces LOADED.
                if (bCVideoEventListener != null && enableVideoEvent && !isSendLoadEvent) {
                    notifyVideoEvent(BCVideoEvent.LOADED);
                    isSendLoadEvent = true;
                }
            }
        });

        eventEmitter.on("progress", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // Cached because getVideoCurrentPosition returns this value for DAI_LIVE instead
                // of the view position.
                if (bCVideoEventListener != null && enableVideoEvent && viewContract.getPlayerType() == PlayerType.DAI_LIVE) {
                    daiLiveVideoCurrentPosition = event.getIntegerProperty("playheadPositionLong");
                }
            }
        });

        eventEmitter.on("didPlay", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (bCVideoEventListener != null && enableVideoEvent) {
                    // A new play clears the completed flag, so the getters go back to live view
                    // values.
                    isCompletedVideo = false;
                    if (viewContract.getPlayerType() == PlayerType.SSAI_VOD) {
                        isSsaiAdPlaying = false;
                    }
                    // Trace: the first non-SSAI didPlay sends START; SSAI START comes from
                    // adBreakCompleted, so SSAI didPlay sends RESUME; after isPlayingPause is set,
                    // every play is RESUME.
                    if (isPlayingPause) {
                        notifyVideoEvent(BCVideoEvent.RESUME);
                    } else {
                        if (!isStartEventSend && viewContract.getPlayerType() != PlayerType.SSAI_VOD) {
                            notifyVideoEvent(BCVideoEvent.START);
                            isStartEventSend = true;
                        } else {
                            notifyVideoEvent(BCVideoEvent.RESUME);
                        }
                        // isPlayingPause is set only when the state is already PLAYING_VIDEO at
                        // this moment.
                        if (playerLogicState.getState() == PlayerLogicStateType.PLAYING_VIDEO) {
                            isPlayingPause = true;
                        }
                    }
                    // Replaying after completion on a non-SSAI player moves the state from
                    // VIDEO_COMPLETED to RESUME_VIDEO.
                    if (viewContract.getPlayerType() != PlayerType.SSAI_VOD && playerLogicState.getState() == PlayerLogicStateType.VIDEO_COMPLETED) {
                        playerLogicState.setState(PlayerLogicStateType.RESUME_VIDEO);
                    }
                }
            }
        });

        eventEmitter.on("pause", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (bCVideoEventListener != null && enableVideoEvent) {
                    notifyVideoEvent(BCVideoEvent.PAUSE);
                }
            }
        });

        eventEmitter.on("completed", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (bCVideoEventListener != null && enableVideoEvent) {
                    isCompletedVideo = true;
                    // The duration is captured before notifying, so COMPLETED and any later report
                    // use it as both duration and position.
                    csaiVideoDuration = videoView.getDurationLong();
                    notifyVideoEvent(BCVideoEvent.COMPLETED);
                }
            }
        });

        eventEmitter.on("adBreakStarted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // For SSAI, an ad break inside the stream is reported to the listener as a content
                // PAUSE.
                if (viewContract.getPlayerType() == PlayerType.SSAI_VOD) {
                    isSsaiAdPlaying = true;
                    notifyVideoEvent(BCVideoEvent.PAUSE);
                }
            }
        });

        eventEmitter.on("adBreakCompleted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // For SSAI, the first break end (for example a pre-roll) starts the content by
                // setting PLAYING_VIDEO and sending START. Later break ends send RESUME unless the
                // state is PRE_ROLL_AD_END, POST_ROLL_AD_END or VIDEO_COMPLETED.
                if (viewContract.getPlayerType() == PlayerType.SSAI_VOD && !isStartEventSend) {
                    playerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
                    notifyVideoEvent(BCVideoEvent.START);
                    isStartEventSend = true;
                } else if (viewContract.getPlayerType() == PlayerType.SSAI_VOD && isStartEventSend && playerLogicState.getState() != PlayerLogicStateType.PRE_ROLL_AD_END && playerLogicState.getState() != PlayerLogicStateType.POST_ROLL_AD_END && playerLogicState.getState() != PlayerLogicStateType.VIDEO_COMPLETED) {
                    notifyVideoEvent(BCVideoEvent.RESUME);
                }
            }
        });

        eventEmitter.on("adStarted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // Ad events are forwarded with the emitter event, whose properties supply the ad
                // id and title; repeats are dropped in notifyAdEvent.
                if (bCVideoEventListener != null) {
                    notifyAdEvent(BCAdEvent.START, event);
                }
            }
        });

        eventEmitter.on("adPaused", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (bCVideoEventListener != null) {
                    notifyAdEvent(BCAdEvent.PAUSE, event);
                }
            }
        });

        eventEmitter.on("adResumed", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (bCVideoEventListener != null) {
                    notifyAdEvent(BCAdEvent.RESUME, event);
                }
            }
        });

        eventEmitter.on("adCompleted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (bCVideoEventListener != null) {
                    notifyAdEvent(BCAdEvent.COMPLETED, event);
                }
            }
        });
    }

    @Override
    public void notifyLeaveEvent() {
        super.notifyLeaveEvent();
    }

    @Override
    public void notifyVideoEvent(BCVideoEvent bcVideoEvent) {
        // Both values are read before branching, so every delivered event carries the figures
        // current at notify time.
        int videoDuration = getVideoDuration();
        int videoCurrentPosition = getVideoCurrentPosition();

        // LEAVE skips the state filter and the repeat check, and does not update
        // oldNotifyEventType.
        if (bcVideoEvent == BCVideoEvent.LEAVE) {
            if (bCVideoEventListener != null) {
                videoInfo = makeVideoInfo(videoDuration, videoCurrentPosition);
                bCVideoEventListener.onVideoEvent(bcVideoEvent, videoInfo);
                Util.dlog("Notify video event = " + bcVideoEvent + " info = " + videoInfo);
            }
        } else if (playerLogicState.getState() != PlayerLogicStateType.NOT_STARTED
                && playerLogicState.getState() != PlayerLogicStateType.VISIBLE_STILL_IMAGE
                && playerLogicState.getState() != PlayerLogicStateType.PRE_ROLL_AD_START
                && playerLogicState.getState() != PlayerLogicStateType.BEFORE_START_VIDEO) {
            // Reached only outside NOT_STARTED, VISIBLE_STILL_IMAGE, PRE_ROLL_AD_START and
            // BEFORE_START_VIDEO, so events before playback begins are dropped.
            if (bCVideoEventListener != null && bcVideoEvent != oldNotifyEventType) {
                // PAUSE and RESUME are dropped in LOADED_VIDEO or VIDEO_COMPLETED; for example, a
                // pause emitted after completion is not reported.
                if (!((playerLogicState.getState() == PlayerLogicStateType.LOADED_VIDEO || playerLogicState.getState() == PlayerLogicStateType.VIDEO_COMPLETED) && (bcVideoEvent == BCVideoEvent.PAUSE || bcVideoEvent == BCVideoEvent.RESUME))) {
                    if (bcVideoEvent == BCVideoEvent.COMPLETED) {
                        // COMPLETED reports the position as equal to the duration, for example
                        // 120000 of 120000 ms.
                        videoInfo = makeVideoInfo(videoDuration, videoDuration);
                    } else {
                        videoInfo = makeVideoInfo(videoDuration, videoCurrentPosition);
                    }

                    bCVideoEventListener.onVideoEvent(bcVideoEvent, videoInfo);
                    Util.dlog("Notify video event = " + bcVideoEvent + " info = " + videoInfo);
                    // Recorded only after a delivery, so filtered events never affect the repeat
                    // check.
                    oldNotifyEventType = bcVideoEvent;
                }
            }
        }
    }

    @Override
    public void notifyAdEvent(BCAdEvent bcAdEvent, Event event) {
        // Consecutive identical ad events collapse: START, START gives one callback, while START,
        // COMPLETED, START gives three.
        if (bCVideoEventListener != null && bcAdEvent != oldNotifyAdEventType) {
            adInfo = makeAdInfo(event);
            videoInfo = makeVideoInfo(getVideoDuration(), getVideoCurrentPosition());

            bCVideoEventListener.onAdEvent(bcAdEvent, videoInfo, adInfo);
            oldNotifyAdEventType = bcAdEvent;
            Util.dlog("Notify ad event = " + bcAdEvent + " ad info = " + adInfo + "video info = " + videoInfo);
        }
    }

    @Override
    public void notifyImaAdEvent(BCAdEvent bcAdEvent, AdEvent event) {
        // Requires an Ad on the event, because makeDaiAdInfo reads from it; there is no repeat
        // check here.
        if (bCVideoEventListener != null && event.getAd() != null) {
            adInfo = makeDaiAdInfo(event);
            videoInfo = makeVideoInfo(getVideoDuration(), getVideoCurrentPosition());

            bCVideoEventListener.onAdEvent(bcAdEvent, videoInfo, adInfo);
            Util.dlog("Notify ad event = " + bcAdEvent + " ad info = " + adInfo);
        }
    }

    /**
     * Notify Video Error Event
     *
     * @param code Error code
     */
    @Override
    public void notifyVideoErrorEvent(ErrorCode code) {
        super.notifyVideoErrorEvent(code);
    }

    /**
     * Set Stream Manager
     *
     * @param streamManager Stream Manager
     */
    @Override
    public void setStreamManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }

    /**
     * Set Video Event Enable flag
     *
     * @param enable true: enable, false: disable
     */
    public void setEnableVideoEvent(boolean enable) {
        enableVideoEvent = enable;
    }

    /**
     * Get video current position
     *
     * @return video current position [msec]
     */
    private int getVideoCurrentPosition() {
        // Chosen in order: the SSAI cache, the DAI live cache, the stored duration after
        // completion, then the view's position, narrowed from long to int.
        return (int) (viewContract.getPlayerType() == PlayerType.SSAI_VOD ? ssaiVideoCurrentPosition : viewContract.getPlayerType() == PlayerType.DAI_LIVE ? daiLiveVideoCurrentPosition : isCompletedVideo ? csaiVideoDuration : videoView.getCurrentPositionLong());
    }

    /**
     * Get video duration
     *
     * @return duration [msec]
     */
    private int getVideoDuration() {
        // DAI_LIVE gets no special case here, so its duration comes from the view.
        return viewContract.getPlayerType() == PlayerType.SSAI_VOD ? ssaiVideoDuration : (int) (isCompletedVideo ? csaiVideoDuration : videoView.getDurationLong());
    }

    /**
     * Make video information object
     *
     * @return VideoInfo object
     */
    private VideoInfo makeVideoInfo(int vDuration, int vCurrentPosition) {
        VideoInfo videoInfo = new VideoInfo();

        // A null or empty videoId becomes an empty string.
        videoInfo.setVideoId(TextUtils.isEmpty(playerParams.videoId) ? "" : playerParams.videoId);
        videoInfo.setVideoRefId(playerParams.videoRefId);
        videoInfo.setDuration(vDuration);
        videoInfo.setCurrentPosition(vCurrentPosition);

        return videoInfo;
    }

    /**
     * Make ad information object from callback event object
     *
     * @param event Event object
     * @return AdInfo object
     */
    private AdInfo makeAdInfo(Event event) {
        AdInfo adInfo = new AdInfo();

        // A missing property yields null for the id or title.
        adInfo.setAdId((String) event.properties.get("adId"));
        adInfo.setAdTitle((String) event.properties.get("adTitle"));

        return adInfo;
    }

    /**
     * Make IMA ad information object from callback event object
     *
     * @param event AdEvent object
     * @return AdInfo object
     */
    private AdInfo makeDaiAdInfo(AdEvent event) {
        AdInfo adInfo = new AdInfo();

        // Callers must ensure getAd() is non-null; notifyImaAdEvent checks this before calling.
        adInfo.setAdId(event.getAd().getAdId());
        adInfo.setAdTitle(event.getAd().getTitle());

        return adInfo;
    }

    /**
     * IMA AdEvent handler
     *
     * @param adEvent IMA AdEvent object
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        // One map is built per IMA event and shared by the custom events emitted below, with the
        // AdEvent under this key.
        Map<String, Object> properties = new HashMap<>();
        properties.put("KeyDaiMidRollAdEvent", adEvent);

        switch (adEvent.getType()) {
            // IMA LOADED is reported to the listener as ad START, while STARTED is only re-emitted
            // on the emitter.
            case LOADED:
                notifyImaAdEvent(BCAdEvent.START, adEvent);
                break;
            case STARTED:
                videoView.getEventEmitter().emit("EventDaiMidRollStart", properties);
                break;
            case PAUSED:
                notifyImaAdEvent(BCAdEvent.PAUSE, adEvent);
                break;
            case RESUMED:
                notifyImaAdEvent(BCAdEvent.RESUME, adEvent);
                break;
            case AD_PROGRESS:
                // Progress info is added only after setStreamManager has supplied a manager;
                // otherwise the event is emitted without it.
                if (streamManager != null) {
                    properties.put("KeyDaiMidRollAdProgressInfo", streamManager.getAdProgressInfo());
                }
                videoView.getEventEmitter().emit("EventDaiMidRollProgress", properties);
                break;
            case COMPLETED:
                // COMPLETED both notifies the listener and emits the custom completion event.
                notifyImaAdEvent(BCAdEvent.COMPLETED, adEvent);
                videoView.getEventEmitter().emit("EventDaiMidRollCompleted", properties);
                break;
            // All other IMA event types are ignored.
            default:
                break;
        }
    }

    /**
     * IMA AdErrorEvent handler
     *
     * @param adErrorEvent IMA AdErrorEvent object
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
    }
}
