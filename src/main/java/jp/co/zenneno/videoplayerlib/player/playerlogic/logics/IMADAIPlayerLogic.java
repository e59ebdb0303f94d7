/*
 * Plays a live stream through IMA Dynamic Ad Insertion on a Brightcove ExoPlayer view, with an
 * optional pre-roll ad before it and a fallback URL when ads fail. loadVideo adds the original
 * live video, and the Brightcove event handlers move a shared logic-state value forward as events
 * arrive. A PLAY event, or the end of all pre-roll ads, calls requestDaiStream. IMA then hands the
 * stitched stream URL to videoStreamPlayer.loadUrl, which rebuilds the video, and DID_SET_VIDEO
 * starts it. ID3 TXXX text frames in the stream can switch playback to a filler video found by
 * reference id for a set number of seconds, after which the original live video is reloaded.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.brightcove.ima.DefaultAdDisplayContainerFactory;
import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.CatalogError;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.text.Cue;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.co.zenneno.videoplayerlib.data.entities.ID3fillerEntity;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerLogic;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;
import jp.co.zenneno.videoplayerlib.utils.Util;

/**
 * IMA DAI 再生ロジック
 */
public class IMADAIPlayerLogic extends BasePlayerLogic implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {
    /**
     * Shared IMA factory taken from ImaSdkFactory.getInstance() in initIMAPlugIn; it later builds
     * the settings, loaders, stream requests and ad requests.
     */
    private ImaSdkFactory sdkFactory;
    private ImaSdkSettings imaSdkSettings;
    /**
     * Replaced on every requestDaiStream call after the previous one is released; it is also
     * released and nulled in destroyIma.
     */
    private AdsLoader adsLoader;
    /**
     * Pre-roll ad manager delivered by the "adsManagerLoaded" event; while isAdPlaying is true,
     * playVideo and pauseVideo send their calls here instead of to the video view.
     */
    private AdsManager adsManager;
    /**
     * DAI stream manager received in the AdsLoader callback; its ad events go to
     * concretePlayerVideoEvent, not to onAdEvent.
     */
    private StreamManager streamManager;

    /**
     * The live video and its data, captured by loadVideo only while no filler is playing, so
     * switching to a filler never overwrites them; loadUrl rebuilds the DAI video from
     * orgProperties and orgCustomFields.
     */
    private Video orgVideo;
    private Map<String, String> orgCustomFields;
    private Map<String, Object> orgProperties;
    /**
     * URL of the original video, used by onAdError; when it is empty, an ad error after start is
     * reported as VIDEO_NOT_PLAYABLE instead of loading a fallback.
     */
    private String fallbackUrl = "";
    /**
     * Callbacks IMA registers through videoStreamPlayer; requestDaiStream replaces the list with a
     * new empty one on each request, and the metadata listener forwards TXXX text to every entry.
     */
    private List<VideoStreamPlayer.VideoStreamPlayerCallback> playerCallbacks;

    /**
     * Filler description parsed from ID3 JSON: refId selects the catalog video and time is the
     * number of seconds the filler plays.
     */
    private ID3fillerEntity fillerVideoInfo = null;
    private boolean isFillerVideoPlaying = false;
    /**
     * Reference id of the live video, restored by loadOrgLiveVideo when the filler ends or fails.
     */
    private String orgLiveRefId = "";
    /**
     * ID3 frame id of user-defined text frames; only frames with this id are forwarded to IMA or
     * parsed for filler data.
     */
    private static final String STR_TEXT_INFO_FRAME = "TXXX";
    /**
     * Subscription of the filler countdown; it is disposed when the live video is reloaded or the
     * player is destroyed.
     */
    private Disposable disposableFillerVideoPlayTimer;

    /**
     * Guard that keeps the handlers from being registered more than once, because loadVideo runs
     * again for manual play, foreground return, filler and live reloads.
     */
    private boolean isFinishRegisterEventHandlers = false;
    /**
     * Set once the matching heartbeat has started, so later PROGRESS events do not start it again.
     */
    private boolean isStartHeartbeatPlayLogBeacon = false;
    private boolean isStartHeartbeatBeacon = false;

    /**
     * コンストラクター
     */
    public IMADAIPlayerLogic(PlayerLogicContract.View contractView, BrightcoveExoPlayerVideoView videoView) {
        // Registers this logic as the DAI live player type, then builds the IMA plug-in before any
        // video is loaded.
        super(contractView, videoView, PlayerType.DAI_LIVE);

        // PlugInの初期化
        initIMAPlugIn();
    }

    /**
     * ビデオの読み込み
     */
    @Override
    public boolean loadVideo(VideoPlayerParams playerParams) {
        // When the base class rejects the parameters, nothing here runs and false is returned.
        if (super.loadVideo(playerParams)) {
            this.contractView.showLoading(View.VISIBLE);

            // During filler playback playerParams.video holds the filler, so the live video's data
            // is captured only outside filler playback.
            if (!this.isFillerVideoPlaying) {
                // プロパティを初期化する
                this.orgVideo = this.playerParams.video;
                this.orgCustomFields = this.videoHelper.getCustomFields();
                this.orgProperties = this.videoHelper.getProperties();
                this.fallbackUrl = this.videoHelper.getVideoUrl();
            }
            // A missing ad tag category stops the load with an error even though the loading
            // indicator is already showing.
            if (this.isExistAdTagCategory() == false) {
                this.notifyAdTagCategoryError("The ad tag category does not exist.");
                return false;
            }

            // The PLAY handler disables the emitter before it reloads for manual play, so the
            // emitter is re-enabled here.
            if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.LIVE_MANUAL_PLAY) {
                this.eventEmitter.enable();
            }

            // 一度だけ実行される
            if (this.isFinishRegisterEventHandlers == false) {
                // The flag is set before registration, so a load started from inside a handler
                // does not register the handlers a second time.
                this.isFinishRegisterEventHandlers = true;
                this.registerEventHandlers();
            }

            // 広告が有効な場合
            this.concretePlayerCuePoint.removeCuePoints();
            // Cue points are always cleared, but a pre-roll cue point is added only on a first
            // load: not on an angle change and not when returning to the foreground from an ad or
            // from video.
            if (this.playerParams.changeAngle == false && this.concretePlayerLogicState.getState() != PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND && this.concretePlayerLogicState.getState() != PlayerLogicStateType.VIDEO_PLAYING_RETURN_FOREGROUND) {
                // プリロールCuePointを作成する
                if (this.videoHelper.isShowAd() == true) {
                    this.concretePlayerCuePoint.makePreRollCuePoint();
                }
            }
            // An angle change keeps the running beacon data; any other load resets both beacons.
            if (this.playerParams.changeAngle == false) {
                // ビーコン初期化
                this.concretePlayerBeacon.clear();
                this.concretePlayerPlayStreamLogBeacon.clear();
            }

            // Video events stay off until a DAI URL arrives in loadUrl or an ad error turns them
            // back on in onAdError.
            this.concretePlayerVideoEvent.setEnableVideoEvent(false);
            this.videoView.add(this.playerParams.video);

            // PlayerにAd無いときのfalseを通知
            this.contractView.adEnd();

            return true;
        }

        return false;
    }

    /**
     * 動画とすべてのインスタンス破棄
     */
    @Override
    public void destroyVideo() {

        // ビーコン送信を中止する
        if (this.concretePlayerBeacon != null) {
            // Heartbeats, IMA objects and the filler timer are stopped before the base class tears
            // down the view, so none of them fires into a destroyed player.
            this.concretePlayerBeacon.stopHeartbeatBeacon();
        }
        if (this.concretePlayerPlayStreamLogBeacon != null) {
            this.concretePlayerPlayStreamLogBeacon.stopHeartbeatBeacon();
        }

        this.destroyIma();

        if (this.disposableFillerVideoPlayTimer != null) {
            this.disposableFillerVideoPlayTimer.dispose();
        }

        super.destroyVideo();
    }

    /**
     * 動画再生
     */
    @Override
    public void playVideo() {
        // During a pre-roll, the IMA ad manager owns playback, so play and pause go to it rather
        // than to the video view.
        if (this.isAdPlaying && this.adsManager != null) {
            this.adsManager.resume();
        } else {
            super.playVideo();
        }
    }

    /**
     * 動画一時停止
     */
    @Override
    public void pauseVideo() {
        if (this.isAdPlaying && this.adsManager != null) {
            this.adsManager.pause();
        } else {
            super.pauseVideo();
        }
    }

    /**
     * ライフサイクルの状態を管理する
     */
    @Override
    public void fragmentOnResume() {
        // Restores the state that fragmentOnPause saved, so the branches below act on the state
        // from before the pause.
        this.concretePlayerLogicState.loadState(this.contractView.getAppContext());

        // すでに画像表示されている場合は何もしない
        if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE) {
            return;
        }

        // Adが再生中の場合
        if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_START || this.concretePlayerLogicState.getState() == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
            // A pre-roll that was playing is marked as returning to the foreground, which later
            // makes loadVideo skip creating the pre-roll cue point, and the ad resumes.
            this.concretePlayerLogicState.setState(PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND);
            this.adsManager.resume();
            return;
        }

        // Pause中に動画をクリア
        if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.PAUSE_VIDEO) {
            // Paused content is not resumed in place: the view is cleared, the original live video
            // is restored and reloaded so a fresh DAI stream is requested.
            this.contractView.showLoading(View.VISIBLE);
            this.videoView.clear();
            this.playerParams.video = this.orgVideo;

            if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED) {
                // 未開始の場合は動画を追加し直すだけ
                this.videoView.add(this.playerParams.video);
                return;
            }

            // Example: with state VIDEO_PLAYING_RETURN_FOREGROUND, loadVideo adds no pre-roll, and
            // the PLAY handler fails its show-ad test on that state and goes to the branch that
            // calls requestDaiStream.
            this.concretePlayerLogicState.setState(PlayerLogicStateType.VIDEO_PLAYING_RETURN_FOREGROUND);
            this.loadVideo(this.playerParams);
        }
    }

    /**
     * fragmentがpauseになった時の処理
     */
    @Override
    public void fragmentOnPause() {
        // Saves the state before pausing and again at the end, so the stored value includes any
        // change made while pausing, such as PAUSE_VIDEO from the PAUSE handler.
        this.concretePlayerLogicState.saveState(this.contractView.getAppContext());

        // すでに画像表示されている場合は何もしない
        if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE) {
            return;
        }
        if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_START || this.concretePlayerLogicState.getState() == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
            // A running pre-roll is paused through the ad manager; pauseVideo below then routes to
            // the ad manager or to the view depending on isAdPlaying.
            this.adsManager.pause();
        }
        this.pauseVideo();
        this.concretePlayerLogicState.saveState(this.contractView.getAppContext());
    }

    /**
     * イベントリスナーのハンドラーを登録する
     */
    @Override
    public void registerEventHandlers() {
        super.registerEventHandlers();

        // On each source change, a metadata listener is attached to the underlying ExoPlayer, and
        // both beacons get the current parameters.
        this.eventEmitter.on(EventType.DID_SET_SOURCE, new EventListener() {
            @Override
            public void processEvent(Event event) {
                ExoPlayerVideoDisplayComponent exoPlayerComponent = (ExoPlayerVideoDisplayComponent) videoView.getVideoDisplay();
                exoPlayerComponent.getExoPlayer().addListener(new Player.Listener() {
                    @Override
                    public void onMetadata(Metadata metadata) {
                        // Each TXXX frame's text goes to IMA's stream callbacks; if the text also
                        // contains "refId", it is parsed as JSON filler data.
                        for (int i = 0; i < metadata.length(); i++) {
                            Metadata.Entry entry = metadata.get(i);
                            if (entry instanceof TextInformationFrame) {
                                TextInformationFrame textInfoFrame = (TextInformationFrame) entry;
                                if (STR_TEXT_INFO_FRAME.equals(textInfoFrame.id)) {
                                    if (playerCallbacks != null) {
                                        for (VideoStreamPlayer.VideoStreamPlayerCallback callback : playerCallbacks) {
                                            callback.onUserTextReceived(textInfoFrame.value);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(textInfoFrame.value)) {
                                        if (textInfoFrame.value.contains("refId")) {
                                            if (fillerVideoInfo != null) {
                                                fillerVideoInfo = null;
                                            }
                                            Gson gson = new Gson();
                                            fillerVideoInfo = gson.fromJson(textInfoFrame.value, ID3fillerEntity.class);
                                            // A filler is looked up only when it has a non-empty
                                            // refId and a positive duration; the current live
                                            // reference id is saved first so it can be restored.
                                            if (!TextUtils.isEmpty(fillerVideoInfo.refId) && fillerVideoInfo.time > 0) {
                                                orgLiveRefId = playerParams.videoRefId;
                                                findFillerVideo();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCues(List<Cue> cues) {
                    }
                });

                concretePlayerBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
                concretePlayerPlayStreamLogBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
            }
        });
        // Starts playback according to state: nothing while a DAI request is pending or a fallback
        // is loading (loadFallbackUrl starts it itself); otherwise start when the DAI video is
        // ready, or follow the auto-play and manual-play rules.
        this.eventEmitter.on(EventType.DID_SET_VIDEO, new EventListener() {
            @Override
            public void processEvent(Event event) {

                // DAIを使った再生処理
                if (concretePlayerLogicState.getState() == PlayerLogicStateType.REQUEST_DAI_VIDEO || concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_FALLBACK_URL) {
                    // 処理なし
                } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_DAI_VIDEO) {
                    // DAI再生準備完了したらキックする
                    concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
                    videoView.start();
                    // The filler countdown starts only when the filler's own DAI stream begins
                    // playing, so loading time is not counted.
                    if (isFillerVideoPlaying) {
                        startFillerVideoPlayTimer();
                    }
                } else {
                    // Auto-play, still-screen play and manual live play start at once; otherwise
                    // the spinner is hidden and the player waits for the user.
                    if (playerParams.autoPlay || isStillScreenPlay) {
                        videoView.start();
                    } else {
                        if (concretePlayerLogicState.getState() == PlayerLogicStateType.LIVE_MANUAL_PLAY) {
                            videoView.start();
                            return;
                        }
                        contractView.showLoading(View.INVISIBLE);
                    }
                }
            }
        });
        // Moves state on a play request. Example: ads on, no auto-play, NOT_STARTED leads to
        // LIVE_MANUAL_PLAY and a reload; ads off, an angle change or a foreground return leads to
        // pausing and requesting the DAI stream.
        this.eventEmitter.on(EventType.PLAY, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // 処理なし
                if (concretePlayerLogicState.getState() == PlayerLogicStateType.REQUEST_DAI_VIDEO) {
                } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_DAI_VIDEO) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
                } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_END) {
                    // After the pre-roll, content is held paused, because ALL_ADS_COMPLETED
                    // already requests the DAI stream that will replace it.
                    videoView.pause();
                } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.PAUSE_VIDEO) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.RESUME_VIDEO);
                } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_FALLBACK_URL) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
                } else if (concretePlayerLogicState.getState() != PlayerLogicStateType.PLAYING_VIDEO) {
                    if (videoHelper.isShowAd() == true && concretePlayerLogicState.getState() != PlayerLogicStateType.VIDEO_PLAYING_RETURN_FOREGROUND && playerParams.changeAngle == false) {
                        // The emitter is disabled before the reload so events fired by clearing
                        // and re-adding the video do not run these handlers; loadVideo enables it
                        // again.
                        if (!playerParams.autoPlay && concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED) {
                            // 手動で再生可能にする
                            concretePlayerLogicState.setState(PlayerLogicStateType.LIVE_MANUAL_PLAY);
                            videoView.clear();
                            eventEmitter.disable();
                            loadVideo(playerParams);
                        }
                    } else {
                        // play_progressのループで動画の停止を避ける
                        videoView.pause();
                        // DAIストリームをリクエスト
                        concretePlayerLogicState.setState(PlayerLogicStateType.REQUEST_DAI_VIDEO);
                        contractView.showLoading(View.VISIBLE);
                        requestDaiStream();
                    }
                }
            }
        });
        // At most one heartbeat starts per PROGRESS event. Example: when both start beacons have
        // been sent, the first event starts the play-log heartbeat and the next one starts the
        // beacon heartbeat.
        this.eventEmitter.on(EventType.PROGRESS, new EventListener() {
            @Override
            public void processEvent(Event event) {

                if (ConcretePlayerPlayLogBeacon.isSendPlayStreamStartBeacon() && isStartHeartbeatPlayLogBeacon == false) {
                    // 再生ログのヘッドビートを開始する
                    concretePlayerPlayStreamLogBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
                    concretePlayerPlayStreamLogBeacon.startHeartbeatBeacon();
                    isStartHeartbeatPlayLogBeacon = true;
                } else if (ConcretePlayerBeacon.isSendedStartBeacon && isStartHeartbeatBeacon == false) {
                    // beaconのヘッドビートを開始する
                    concretePlayerBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
                    concretePlayerBeacon.startHeartbeatBeacon();
                    isStartHeartbeatBeacon = true;
                }
            }
        });
        // Hides the spinner once content plays, or on any play when auto-play is set.
        this.eventEmitter.on(EventType.DID_PLAY, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // 再生中の場合
                if (concretePlayerLogicState.getState() == PlayerLogicStateType.PLAYING_VIDEO) {
                    contractView.showLoading(View.INVISIBLE);
                    return;
                }
                if (playerParams.autoPlay == true) {
                    contractView.showLoading(View.INVISIBLE);
                }
            }
        });
        // Depends on the declaration order of the state enum: any state at or after PLAYING_VIDEO,
        // apart from the two pre-roll ad states, counts as content that can be paused.
        this.eventEmitter.on(EventType.PAUSE, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // 再生中だけ状態変更
                if (concretePlayerLogicState.getState().ordinal() >= PlayerLogicStateType.PLAYING_VIDEO.ordinal() &&
                        concretePlayerLogicState.getState() != PlayerLogicStateType.PRE_ROLL_AD_START &&
                        concretePlayerLogicState.getState() != PlayerLogicStateType.PRE_ROLL_AD_END) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.PAUSE_VIDEO);
                }
            }
        });
        this.eventEmitter.on(EventType.COMPLETED, new EventListener() {
            @Override
            public void processEvent(Event event) {
                concretePlayerLogicState.setState(PlayerLogicStateType.VIDEO_COMPLETED);
            }
        });

        // filler動画がnullまたは再生できない場合に発生するイベント
        this.eventEmitter.on(EventType.SOURCE_NOT_FOUND, new EventListener() {
            // Missing and unplayable sources are handled the same way: a failed filler returns to
            // the live video; otherwise a playback error is reported.
            @Override
            public void processEvent(Event event) {
                fillerVideoErrorEventProcess(event);
            }
        });
        this.eventEmitter.on(EventType.SOURCE_NOT_PLAYABLE, new EventListener() {
            @Override
            public void processEvent(Event event) {
                fillerVideoErrorEventProcess(event);
            }
        });

        // Answers the IMA plug-in's request for ads with one AdsRequest built from the converted
        // pre-roll URL; with no cue points it returns without responding.
        this.eventEmitter.on("adsRequestForVideo", new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (playerParams.video.getCuePoints().size() <= 0) {
                    return;
                }

                contractView.showLoading(View.VISIBLE);

                // プリロールの広告URLを取得
                String adUrl = concretePlayerCuePoint.getPreRollAdUrl();

                ArrayList adsRequests = new ArrayList();
                AdsRequest adsRequest = sdkFactory.createAdsRequest();
                adsRequest.setAdTagUrl(concretePlayerUrlConverter.convertAdUrl(contractView.getAppContext(), adUrl));
                adsRequests.add(adsRequest);
                event.properties.put("adsRequests", adsRequests);
                eventEmitter.respond(event);
            }
        });
        // Registers this object on the pre-roll ad manager so onAdEvent and onAdError receive its
        // events.
        this.eventEmitter.on("adsManagerLoaded", new EventListener() {
            @Override
            public void processEvent(Event event) {
                adsManager = (AdsManager) event.properties.get("adsManager");
                adsManager.addAdErrorListener(IMADAIPlayerLogic.this);
                adsManager.addAdEventListener(IMADAIPlayerLogic.this);
            }
        });
        // A failed pre-roll is treated like a finished one, so the PRE_ROLL_AD_END state and adEnd
        // let content continue.
        this.eventEmitter.on("didFailToPlayAd", new EventListener() {
            // 広告再生失敗
            @Override
            public void processEvent(Event event) {
                concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_END);
                isAdPlaying = false;
                contractView.adEnd();
            }
        });
    }

    /**
     * PlugInの初期化
     */
    private void initIMAPlugIn() {
        // 作成できるインステンスは1つだけ
        this.sdkFactory = ImaSdkFactory.getInstance();
        // IMA UI text is set to Japanese; ad rules are off, so ads come only from the
        // "adsRequestForVideo" response, and every IMA UI element is hidden.
        this.imaSdkSettings = this.sdkFactory.createImaSdkSettings();
        this.imaSdkSettings.setLanguage("ja");
        this.googleIMAComponent = new GoogleIMAComponent
                .Builder(this.videoView, videoView.getEventEmitter())
                .setUseAdRules(false)
                .setImaSdkSettings(this.imaSdkSettings)
                .setAdsRenderingSettings(createAdsRenderingSettings())
                .setAdDisplayContainerFactory(new DefaultAdDisplayContainerFactory(videoView))
                .build();
    }

    /**
     * AdUrlをもとにDAIリクエストを作成する
     */
    private void requestDaiStream() {
        // コールバックの登録
        playerCallbacks = new ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback>();
        // AdsLoaderの更新
        String apiParam = this.videoHelper.getDaiAssetKey();
        // 予備用のAssetKeyを設定
        if (!TextUtils.isEmpty(this.playerParams.fallBackDaiAssetKey)) {
            // A non-empty fallBackDaiAssetKey from the parameters replaces the asset key from the
            // video data.
            apiParam = this.playerParams.fallBackDaiAssetKey;
        }
        String sr = this.videoHelper.getDaiSr();
        // Links the stream to videoStreamPlayer, through which IMA delivers the stream URL,
        // ad-break changes and callbacks.
        StreamDisplayContainer displayContainer = ImaSdkFactory.createStreamDisplayContainer(this.videoView, this.videoStreamPlayer);
        // A new AdsLoader and display container are created for every stream request, and the
        // previous loader is released and replaced.
        if (this.adsLoader != null) {
            this.adsLoader.release();
        }
        this.adsLoader = this.sdkFactory.createAdsLoader(this.contractView.getAppContext(), this.imaSdkSettings, displayContainer);
        // Live stream request for the chosen asset key with a null API key; the ad tag parameters
        // are built from the sr value.
        StreamRequest request = this.sdkFactory.createLiveStreamRequest(apiParam, null);
        Map<String, String> custParams = this.concretePlayerUrlConverter.getDaiRequestStreamAdTagParams(this.contractView.getAppContext(), sr);
        request.setAdTagParameters(custParams);
        this.adsLoader.addAdErrorListener(this);
        // When the stream manager arrives, its errors go to onAdError and its ad events to
        // concretePlayerVideoEvent, and it is started with the no-UI settings; IMA then calls
        // loadUrl.
        this.adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
                streamManager = event.getStreamManager();
                streamManager.addAdErrorListener(IMADAIPlayerLogic.this);
                streamManager.addAdEventListener(concretePlayerVideoEvent);
                streamManager.init(createAdsRenderingSettings());
                concretePlayerVideoEvent.setStreamManager(streamManager);
            }
        });
        this.adsLoader.requestStream(request);
    }

    /**
     * IMA関連のオブジェクトを破棄する
     */
    private void destroyIma() {
        // Each IMA object is nulled after it is destroyed, so playVideo and pauseVideo fall back
        // to the view and the next request builds new ones.
        if (this.adsManager != null) {
            this.adsManager.pause();
            this.adsManager.destroy();
            this.adsManager = null;
        }
        if (this.streamManager != null) {
            this.streamManager.destroy();
            this.streamManager = null;
        }
        if (this.adsLoader != null) {
            this.adsLoader.release();
            this.adsLoader = null;
        }
    }

    /**
     * フォールバックURLを読み込む
     */
    private void loadFallbackUrl() {
        // Without a URL nothing happens; the state is set before setVideoURI so DID_SET_VIDEO
        // ignores the new source and PLAY maps it to PLAYING_VIDEO.
        if (TextUtils.isEmpty(this.fallbackUrl)) {
            return;
        }

        this.concretePlayerLogicState.setState(PlayerLogicStateType.LOADED_FALLBACK_URL);
        Uri uri = Uri.parse(this.fallbackUrl);
        this.videoView.setVideoURI(uri);
        this.contractView.showLoading(View.INVISIBLE);
        this.videoView.start();
    }

    /**
     * Filler動画を取得する
     */
    private void findFillerVideo() {
        // Catalog作成
        Catalog catalog = new Catalog.Builder(eventEmitter, playerParams.accountId).setPolicy(playerParams.policyKey).build();
        // Looks up the filler in the catalog by reference id; a lookup error returns to the live
        // video, and a found video replaces playback.
        if (!TextUtils.isEmpty(fillerVideoInfo.refId)) {
            catalog.findVideoByReferenceID(fillerVideoInfo.refId, new VideoListener() {
                @Override
                public void onError(List<CatalogError> videoError) {
                    super.onError(videoError);
                    loadOrgLiveVideo();
                }

                @Override
                public void onVideo(Video video) {
                    loadFillerVideo(video);
                }
            });
        }
    }

    /**
     * Filler動画再生のタイマー開始
     */
    private void startFillerVideoPlayTimer() {
        // Emits once per second for time ticks, mapped to the seconds remaining (time 30 gives 30,
        // 29, …, 1), then completes and reloads the live video on the main thread; errors are
        // ignored.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(fillerVideoInfo.time)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return fillerVideoInfo.time - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableFillerVideoPlayTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        loadOrgLiveVideo();
                    }
                });
    }

    /**
     * 本番のLive動画を読み込む
     */
    private void loadOrgLiveVideo() {
        // タイマーも破棄する
        if (disposableFillerVideoPlayTimer != null) {
            // Disposing here stops a running countdown when the return to live comes early, for
            // example from a filler error, so it cannot trigger a second reload.
            disposableFillerVideoPlayTimer.dispose();
        }

        destroyInternalLoadVideo();
        // The flag is cleared before loadVideo so the reload captures the live video's data again.
        this.isFillerVideoPlaying = false;
        this.playerParams.video = orgVideo;
        this.playerParams.videoRefId = orgLiveRefId;
        this.loadVideo(playerParams);
    }

    /**
     * Filler動画の読み込み失敗
     */
    private void fillerVideoErrorEventProcess(Event event) {
        // Events without data are ignored; a failure while the filler plays returns to the live
        // stream, and any other failure is reported as not playable.
        if (event == null) {
            return;
        }
        if (this.isFillerVideoPlaying) {
            loadOrgLiveVideo();
        } else {
            this.concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.VIDEO_NOT_PLAYABLE);
        }
    }

    /**
     * Filler動画を読み込みをする
     *
     * @param video Filler動画オブジェクト
     */
    private void loadFillerVideo(Video video) {
        destroyInternalLoadVideo();
        // The flag is set before loadVideo so the stored live-video data is not overwritten with
        // the filler's.
        this.isFillerVideoPlaying = true;
        this.orgLiveRefId = playerParams.videoRefId;
        this.playerParams.videoRefId = fillerVideoInfo.refId;
        this.playerParams.video = video;
        this.loadVideo(playerParams);
    }

    /**
     * Video読み込み前に各インスタンスを破棄するメソッド
     */
    private void destroyInternalLoadVideo() {
        // Stops heartbeats, clears the view, tears down IMA and resets the state to NOT_STARTED,
        // so the next loadVideo starts from the initial state.
        if (this.concretePlayerBeacon != null) {
            this.concretePlayerBeacon.stopHeartbeatBeacon();
        }
        if (this.concretePlayerPlayStreamLogBeacon != null) {
            this.concretePlayerPlayStreamLogBeacon.stopHeartbeatBeacon();
        }
        this.videoView.clear();
        this.destroyIma();
        this.concretePlayerLogicState.setState(PlayerLogicStateType.NOT_STARTED);
    }

    /**
     * 広告のレンダリングの設定
     */
    private AdsRenderingSettings createAdsRenderingSettings() {
        // IMA treats an empty set of UI elements as hiding all ad UI.
        AdsRenderingSettings settings = this.sdkFactory.createAdsRenderingSettings();
        Set<UiElement> empty = new HashSet<UiElement>();
        settings.setUiElements(empty); // 空にすると全部OFF
        return settings;
    }

    /**
     * IMA SDK側からのエラーイベント
     */
    @Override
    public void onAdError(AdErrorEvent event) {
        // 広告の停止
        this.isAdPlaying = false;

        // 初回の再生フェーズ
        if (this.concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED) {
            // An error before playback starts is fatal: the video pauses, every emitter listener
            // is removed and an ad playback error is reported.
            this.videoView.pause();
            this.eventEmitter.off();
            this.concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.AD_PLAYBACK_ERROR);
        }
        // AdErrorの場合は通常のライブ再生を行う
        else {
            // After start, video events are turned back on and the original URL is played when
            // there is one; otherwise the video is reported as not playable.
            this.concretePlayerVideoEvent.setEnableVideoEvent(true);

            if (TextUtils.isEmpty(this.fallbackUrl)) {
                this.concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.VIDEO_NOT_PLAYABLE);
            } else {
                this.loadFallbackUrl();
            }
        }
    }

    /**
     * IMA SDK側からのイベント
     */
    @Override
    public void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            // Only pre-roll ad-manager events arrive here: a loaded ad is started, a started ad is
            // announced, and each completed ad ends the ad view.
            case STARTED:
                // 広告の再生
                this.isAdPlaying = true;
                this.concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_START);
                this.contractView.showLoading(View.INVISIBLE);
                this.contractView.adStart();
                break;
            case LOADED:
                this.adsManager.start();
                break;
            case COMPLETED:
                this.contractView.showLoading(View.VISIBLE);
                this.isAdPlaying = false;

                this.contractView.adEnd();
                break;
            case ALL_ADS_COMPLETED:
                // After the last pre-roll, cue points are removed and the DAI live stream is
                // requested, and only when a pre-roll ad manager exists.
                this.concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_END);
                // 広告始まりのカスタムフィールドを元に戻す
                this.videoHelper.setIsAdCustomField(false);

                if (this.adsManager != null) {
                    // CuePointの削除
                    this.concretePlayerCuePoint.removeCuePoints();

                    this.contractView.showLoading(View.VISIBLE);
                    this.requestDaiStream();
                }
            default:
                break;
        }
    }

    /**
     * IMA側の制御ストリームを受け取るためのコールバックオブジェクト
     */
    private final VideoStreamPlayer videoStreamPlayer = new VideoStreamPlayer() {
        // Called by IMA with the stitched stream URL: the state becomes LOADED_DAI_VIDEO and a new
        // video is built from the saved properties, custom fields and this URL; adBreakInfo is not
        // used.
        @Override
        public void loadUrl(String url, List<HashMap<String, String>> adBreakInfo) {
            Util.dlog("DAI video load success!");

            // DAI動画の読み込み完了
            IMADAIPlayerLogic.this.concretePlayerLogicState.setState(PlayerLogicStateType.LOADED_DAI_VIDEO);
            IMADAIPlayerLogic.this.videoView.clear();

            // Videoオブジェクトを作成し直す
            IMADAIPlayerLogic.this.playerParams.video = null;
            IMADAIPlayerLogic.this.playerParams.video = IMADAIPlayerLogic.this.videoHelper.makeVideoFromUrl(IMADAIPlayerLogic.this.videoView, IMADAIPlayerLogic.this.orgProperties, IMADAIPlayerLogic.this.orgCustomFields, url);
            IMADAIPlayerLogic.this.concretePlayerVideoEvent.setEnableVideoEvent(true);
        }

        @Override
        public void pause() {
            // Do Nothing.
        }

        @Override
        public void resume() {
            // Do Nothing.
        }

        @Override
        public void seek(long l) {
            // Do Nothing.
        }

        @Override
        public VideoProgressUpdate getContentProgress() {
            // IMA reads the current position and duration of the content from the video view.
            return new VideoProgressUpdate(
                    IMADAIPlayerLogic.this.videoView.getCurrentPosition(),
                    IMADAIPlayerLogic.this.videoView.getDuration());
        }

        @Override
        public int getVolume() {
            // Always reports a volume of 0 to IMA.
            return 0;
        }

        @Override
        public void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback callback) {
            // IMA's callbacks are kept in playerCallbacks, where the metadata listener delivers
            // TXXX text to them.
            IMADAIPlayerLogic.this.playerCallbacks.add(callback);
        }

        @Override
        public void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback callback) {
            IMADAIPlayerLogic.this.playerCallbacks.remove(callback);
        }

        @Override
        public void onAdBreakStarted() {
            // 広告中のフラグを折る
            IMADAIPlayerLogic.this.isAdPlaying = false;

            IMADAIPlayerLogic.this.concretePlayerLogicState.setState(PlayerLogicStateType.MID_ROLL_AD_START);
            IMADAIPlayerLogic.this.contractView.adStart();
        }

        @Override
        public void onAdBreakEnded() {
            // When the break ends, the state returns to PLAYING_VIDEO and the view is told the ad
            // ended.
            IMADAIPlayerLogic.this.concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
            IMADAIPlayerLogic.this.contractView.adEnd();
        }

        @Override
        public void onAdPeriodStarted() {
            // Do Nothing.
        }

        @Override
        public void onAdPeriodEnded() {
            // Do Nothing.
        }
    };


}
