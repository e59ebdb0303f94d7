/*
 * Base event bridge that stores the view contract, the app listener, the video view, the params
 * and the shared logic state given to init, and takes the emitter from the view. Error
 * notification goes straight to the listener, while the ad, IMA, video-event and
 * handler-registration methods do nothing until overridden. notifyLeaveEvent ends its life cycle:
 * it reports LEAVE and then drops the listener, view and params until init runs again.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.base;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.StreamManager;

import jp.co.zenneno.videoplayerlib.data.models.AdInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.BCAdEvent;
import jp.co.zenneno.videoplayerlib.data.types.BCVideoEvent;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerLogicState;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerVideoEvent;

public class BasePlayerVideoEvent implements PlayerVideoEvent, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    protected static final String PROPERTY_KEY_AD_ID = "adId";
    protected static final String PROPERTY_KEY_AD_TITLE = "adTitle";

    protected PlayerLogicContract.View viewContract;
    protected BCVideoEventListener bCVideoEventListener;
    protected BrightcoveExoPlayerVideoView videoView;
    protected EventEmitter eventEmitter;
    protected VideoPlayerParams playerParams;
    protected PlayerLogicState playerLogicState;
    protected VideoInfo videoInfo;
    protected AdInfo adInfo;

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(PlayerLogicContract.View view, BCVideoEventListener listener, BrightcoveExoPlayerVideoView brightcoveExoPlayerVideoView, VideoPlayerParams param, PlayerLogicState state) {
        viewContract = view;
        bCVideoEventListener = listener;
        videoView = brightcoveExoPlayerVideoView;
        playerParams = param;
        playerLogicState = state;
        // The view must be non-null here, so after notifyLeaveEvent has cleared it, the next init
        // must be given a view.
        eventEmitter = videoView.getEventEmitter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyAdEvent(BCAdEvent bcAdEvent, Event event) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyImaAdEvent(BCAdEvent bcAdEvent, AdEvent adEvent) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyVideoEvent(BCVideoEvent bcVideoEvent) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyLeaveEvent() {
        // LEAVE goes through notifyVideoEvent, which does nothing here, so a subclass override
        // still sees the listener because the references are cleared only afterwards.
        // viewContract, playerLogicState, eventEmitter and the info fields keep their values.
        notifyVideoEvent(BCVideoEvent.LEAVE);

        // 解放処理を行う
        bCVideoEventListener = null;
        videoView = null;
        playerParams = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyVideoErrorEvent(ErrorCode errorCode) {
        // After notifyLeaveEvent, or when init was given a null listener, errors are dropped
        // without notice.
        if (bCVideoEventListener != null) {
            bCVideoEventListener.onError(errorCode);
        }
    }

    /**
     * ビデオイベントのハンドリング登録
     */
    @Override
    public void registerVideoEventHandlers() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStreamManager(StreamManager streamManager) {

    }
}
