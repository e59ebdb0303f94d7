/*
 * Core playback controller that ties a Brightcove ExoPlayer video view to the helper objects
 * PlayerComponent builds: video events, a beacon, a play-log beacon, cue points, a URL converter
 * and a shared logic state. loadVideo must run before playback events arrive, because it rebuilds
 * the VideoHelper from the new params and re-initialises every helper with the same params, helper
 * and state object. Emitter listeners report errors through the video-event helper, and
 * destroyVideo sends a leave event before it stops and clears the view. IMA ad access reads the ad
 * container's view tree, and for the ads loader it reads a private field by reflection.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.lang.reflect.Field;

import jp.co.zenneno.videoplayerlib.data.models.PlayerBeaconParams;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.ConcretePlayerBeacon;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.ConcretePlayerCuePoint;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.ConcretePlayerLogicState;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.ConcretePlayerPlayLogBeacon;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.ConcretePlayerUrlConverter;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.ConcretePlayerVideoEvent;
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.PlayerComponent;

public class BasePlayerLogic implements PlayerLogicContract.Logic {

    private BCVideoEventListener videoEventListener;
    private PlayerType playerType;

    protected final PlayerLogicContract.View contractView;
    protected BrightcoveExoPlayerVideoView videoView;
    protected EventEmitter eventEmitter;
    protected GoogleIMAComponent googleIMAComponent;

    protected VideoPlayerParams playerParams;
    protected VideoHelper videoHelper;

    protected ConcretePlayerBeacon concretePlayerBeacon;
    protected ConcretePlayerPlayLogBeacon concretePlayerPlayStreamLogBeacon;
    protected ConcretePlayerVideoEvent concretePlayerVideoEvent;
    protected ConcretePlayerCuePoint concretePlayerCuePoint;
    protected ConcretePlayerUrlConverter concretePlayerUrlConverter;
    protected ConcretePlayerLogicState concretePlayerLogicState;

    protected boolean isAdPlaying = false;
    protected boolean isStillScreenPlay = false;
    protected boolean isPipMode = false;

    protected static final String STR_ERROR_MESSAGE_AD_TAG_CATEGORY = "The ad tag category does not exist.";

    /**
     * Each factory result is cast to its concrete class, so PlayerComponent must return exactly
     * those types or construction throws ClassCastException. The emitter is taken once here, so
     * every listener registered later binds to this view's emitter.
     */
    protected BasePlayerLogic(PlayerLogicContract.View view, BrightcoveExoPlayerVideoView brightcoveExoPlayerVideoView, PlayerType type) {
        contractView = view;
        videoView = brightcoveExoPlayerVideoView;
        playerType = type;
        eventEmitter = videoView.getEventEmitter();

        PlayerComponent component = new PlayerComponent();
        concretePlayerBeacon = (ConcretePlayerBeacon) component.createPlayerBeacon();
        concretePlayerPlayStreamLogBeacon = (ConcretePlayerPlayLogBeacon) component.createPlayerPlayStreamLogBeacon();
        concretePlayerVideoEvent = (ConcretePlayerVideoEvent) component.createPlayerVideoEvent();
        concretePlayerCuePoint = (ConcretePlayerCuePoint) component.createPlayerCuePoint();
        concretePlayerUrlConverter = (ConcretePlayerUrlConverter) component.createPlayerUrlConverter();
        concretePlayerLogicState = (ConcretePlayerLogicState) component.createPlayerLogicState();
    }

    @Override
    public void fragmentOnResume() {
    }

    @Override
    public void fragmentOnPause() {
    }

    @Override
    public void fragmentOnStop() {
    }

    @Override
    public void fragmentOnDestroy() {
    }

    /**
     * イベントのハンドリング登録
     */
    @Override
    public void registerEventHandlers() {
        // Without the video-event helper there is nowhere to report errors, so no listeners are
        // registered at all.
        if (concretePlayerVideoEvent == null) {
            return;
        }

        // [Exoplayer]再生できないURLを設定時に呼ばれる
        eventEmitter.on(EventType.SOURCE_NOT_PLAYABLE, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // This reads playerParams, so it assumes loadVideo has already set it. Live
                // streams are left alone with no error sent, while other content reports
                // VIDEO_NOT_PLAYABLE and has its view stopped and cleared.
                if (!playerParams.isLive) {
                    concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.VIDEO_NOT_PLAYABLE);
                    clearVideo();
                }
            }
        });

        // [Exoplayer]エラー発生時に呼ばれる
        eventEmitter.on(EventType.ERROR, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // SSAI and live playback ignore generic errors. Other content reports
                // VIDEO_NOT_PLAYABLE, but unlike the not-playable case the view is not cleared.
                if (videoHelper.isSsaiVideo() || playerParams.isLive) {
                    return;
                }
                concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.VIDEO_NOT_PLAYABLE);
            }
        });

        // 動画再生の終了を受けるイベントの登録だけしておく
        eventEmitter.on(EventType.COMPLETED, new EventListener() {
            @Override
            public void processEvent(Event event) {
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public void setVideoEventListener(BCVideoEventListener listener) {
        // The listener is only stored here; it reaches the video-event helper on the next
        // loadVideo through initPlayerComponent, so set it before loading.
        videoEventListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    public boolean loadVideo(VideoPlayerParams param) {
        playerParams = param;

        if (videoHelper != null) {
            videoHelper = null;
        }
        // A new helper is built for each load and initialised before initPlayerComponent, because
        // the beacon params, the URL converter and the cue point all receive this instance.
        videoHelper = new VideoHelper();
        videoHelper.init(playerParams);

        initPlayerComponent();

        // 再生処理が実行できるか確認
        Context context = contractView.getAppContext();
        // The check comes after initPlayerComponent so the video-event helper already holds the
        // listener and can deliver INIT_ERROR. When this returns false the helpers are still
        // initialised, but no loading indicator is shown.
        if (context == null) {
            concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.INIT_ERROR);
            return false;
        }

        contractView.showLoading(0);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void destroyVideo() {
        // The leave notice must go first, because notifyLeaveEvent drops the event helper's
        // listener and view references. Errors raised after this are not delivered until the next
        // loadVideo.
        concretePlayerVideoEvent.notifyLeaveEvent();
        clearVideo();
    }

    /**
     * {@inheritDoc}
     */
    public void clearVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.clear();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void playVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getVideoDuration() {
        // -1 means there is no view; otherwise the value comes straight from the Brightcove view.
        return videoView != null ? videoView.getDuration() : -1;
    }

    /**
     * {@inheritDoc}
     */
    public int getVideoCurrentPosition() {
        // Uses the same -1 result as getVideoDuration when there is no view.
        return videoView != null ? videoView.getCurrentPosition() : -1;
    }

    /**
     * PIPモード遷移開始完了・終了時通知
     *
     * @param isPip PIPモードかどうかのフラグ
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isPip) {
        // This only records the flag for subclasses; no playback change happens here.
        isPipMode = isPip;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIsStillScreenPlay(boolean isStillScreenPlay) {
        this.isStillScreenPlay = isStillScreenPlay;
    }

    /**
     * {@inheritDoc}
     */
    public Player getImaAdPlayer() {
        Player exoPlayer = null;

        // IMA広告再生中のstyledPlayerViewを取得する
        try {
            // Walks each child of the IMA ad container and, inside FrameLayout children, takes the
            // player of the first StyledPlayerView it finds. The break leaves only the inner loop,
            // so a later FrameLayout holding its own StyledPlayerView overwrites the result: with
            // two such frames, the second one's player is returned. Any null along the chain,
            // including an unset googleIMAComponent, ends in the NullPointerException handler and
            // returns null.
            for (int i = 0; i < googleIMAComponent.getAdDisplayContainer().getAdContainer().getChildCount(); i++) {
                View adView = googleIMAComponent.getAdDisplayContainer().getAdContainer().getChildAt(i);

                if (adView instanceof FrameLayout) {
                    for (int j = 0; j < ((FrameLayout) adView).getChildCount(); j++) {
                        View childView = ((FrameLayout) adView).getChildAt(j);
                        StyledPlayerView styledPlayerView = childView instanceof StyledPlayerView ? (StyledPlayerView) childView : null;
                        if (styledPlayerView == null) {
                            continue;
                        }

                        exoPlayer = styledPlayerView.getPlayer();
                        break;
                    }
                }
            }
        } catch (NullPointerException e) {
            // 広告コンテナが取得できない場合はnullを返す
            return null;
        }

        return exoPlayer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getIsAdPlaying() {
        // Returns the flag as subclasses set it; this class only starts it at false.
        return isAdPlaying;
    }

    /**
     * 広告タグカテゴリー存在チェック
     *
     * @return 広告タグカテゴリーが存在する場合true
     */
    protected boolean isExistAdTagCategory() {
        // The category is fetched from the helper and then checked, so loadVideo must have created
        // videoHelper before this is called.
        return videoHelper.isExistAdCategory(videoHelper.getAdCategory());
    }

    /**
     * 広告タグカテゴリーが存在しない場合のエラーイベント通知
     *
     * @param description エラー内容
     */
    protected void notifyAdTagCategoryError(String description) {
        // The shared logic state is reset to NOT_STARTED before AD_PLAYBACK_ERROR is reported, so
        // listeners reacting to the error already see the reset state.
        concretePlayerLogicState.setState(PlayerLogicStateType.NOT_STARTED);
        concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.AD_PLAYBACK_ERROR);
    }

    /**
     * IMAプラグイン内クラスのAdsLoaderをリフレクションで取得する
     *
     * @return AdsLoader、取得できない場合はnull
     */
    protected AdsLoader getImaPluginAdsLoader() {
        // 以下の場合はnullを返す
        // ・すでにGoogleIMAComponentの解放処理が完了している場合
        // ・GoogleIMAComponentインスタンス自身が存在しない場合
        if (googleIMAComponent == null) {
            return null;
        }

        AdsLoader adsLoader = null;
        try {
            // getDeclaredField searches only the component's runtime class, not its superclasses,
            // so the lookup fails on a subclass of GoogleIMAComponent. setAccessible lets a
            // non-public field be read, and a missing field or refused access is printed and
            // yields null.
            Class googleIMAComponentClass = googleIMAComponent.getClass();
            Field field = googleIMAComponentClass.getDeclaredField("adsLoader");
            field.setAccessible(true);
            adsLoader = (AdsLoader) field.get(googleIMAComponent);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return adsLoader;
    }

    /**
     * The video-event helper is set up first. Both beacons then share one PlayerBeaconParams
     * object, and the URL converter and cue point get the same params and helper. playerParams and
     * videoHelper must already be set, as loadVideo ensures.
     */
    private void initPlayerComponent() {
        // ビデオイベント通知を初期化
        concretePlayerVideoEvent.init(
                contractView,
                videoEventListener,
                videoView,
                playerParams,
                concretePlayerLogicState
        );

        // ビーコン関連のイベント通知を初期化
        PlayerBeaconParams params = new PlayerBeaconParams();
        params.context = contractView.getAppContext();
        // Beacon init reads the emitter from this view, so the view must be assigned before init
        // is called.
        params.videoView = videoView;
        params.playerParams = playerParams;
        params.videoHelper = videoHelper;
        params.playerLogicState = concretePlayerLogicState;
        params.playerType = playerType;
        concretePlayerBeacon.init(params);
        concretePlayerPlayStreamLogBeacon.init(params);

        // その他
        concretePlayerUrlConverter.init(playerParams, videoHelper);
        concretePlayerCuePoint.init(playerParams, videoHelper);
    }
}
