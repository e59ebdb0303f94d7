/*
 * Runs server-side-ad-inserted VOD playback on a Brightcove ExoPlayer view. It tracks pre-, mid-
 * and post-roll ad breaks and the content itself in one shared state object. loadVideo creates an
 * SSAIComponent, registers the event listeners and hands the video to the component. The listeners
 * turn player events into state changes, layout calls on the contract view and autoplay decisions.
 * The isCompletedVideo flag links the end of playback to a replay. A completed event sets it, the
 * next play event clears the view and calls loadVideo again, and didSetVideo resets the flag and
 * starts playback.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.view.View;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.ssai.SSAIComponent;
import com.brightcove.ssai.ad.AdPod;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerLogic;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;

public class SSAIPlayerLogic extends BasePlayerLogic {

    /**
     * Created in loadVideo only on a load that is not a replay after completion; a replay reuses
     * the existing component.
     */
    private SSAIComponent ssaiComponent;

    // 動画が終わったことを示すフラグ
    private boolean isCompletedVideo = false;
    //PIP（ピクチャ・イン・ピクチャー）でのプレイヤーの動作かどうかを判定するフラグ
    private boolean isPipMode = false;
    // SSAIの動画尺
    private long ssaiVideoDuration = 0;
    // progressリスナーの登録トークン（未登録時は-1）
    private int progressListenerToken = -1;

    public SSAIPlayerLogic(PlayerLogicContract.View view, BrightcoveExoPlayerVideoView videoView) {
        super(view, videoView, PlayerType.SSAI_VOD);
    }

    //動画データの取得
    @Override
    public boolean loadVideo(VideoPlayerParams playerParams) {
        // When the base load fails, nothing below runs and false is returned unchanged.
        boolean result = super.loadVideo(playerParams);

        if (result) {
            // When ads are to be shown, the video in playerParams is replaced by the one
            // videoHelper supplies, so processVideo receives that one.
            if (videoHelper.isShowAd()) {
                this.playerParams.video = videoHelper.getAddIuVideo(contractView.getAppContext());
            }

            //広告タグのカテゴリーの存在チェックを行う
            if (!isExistAdTagCategory()) {
                notifyAdTagCategoryError("The ad tag category does not exist.");
                // Returns before the beacons are cleared and before any SSAIComponent is created
                // or given the video.
                return false;
            }

            //Beaconのリセット処理を挟む
            concretePlayerBeacon.clear();
            concretePlayerPlayStreamLogBeacon.clear();

            //再生完了後の再読み込みでない場合のみSSAIComponentを作成してイベントを登録する
            if (!isCompletedVideo) {
                //BrightcoveVideoViewのiniliaze処理が済んだ後で、SSAIComponentを設定
                ssaiComponent = new SSAIComponent(contractView.getAppContext(), videoView);
                registerEventHandlers();
            }
            // Runs on every successful load, so a replay hands the video to the same component
            // again.
            ssaiComponent.processVideo(this.playerParams.video);
        }

        return result;
    }

    //再生再開
    @Override
    public void fragmentOnResume() {
        //再生状態を読み込む
        concretePlayerLogicState.loadState(contractView.getAppContext());
        //固定画像再生モードの場合は何もしない
        if (concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE) {
            // Both early returns skip the base resume and leave the loaded state untouched.
            return;
        }else if (concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_VIDEO){
            return;
        }

        super.fragmentOnResume();

        // After the base resume, VIDEO_COMPLETED is kept. PRE_ROLL_AD_START becomes
        // AD_PLAYING_RETURN_FOREGROUND, which the play and didSetVideo handlers check for. Every
        // other state becomes BEFORE_START_VIDEO.
        if (concretePlayerLogicState.getState() == PlayerLogicStateType.VIDEO_COMPLETED) {
            //動画再生完了時は状態を変更しない
        } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_START) {
            //プリロール再生中の場合は状態を変更
            concretePlayerLogicState.setState(PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND);
        } else {
            concretePlayerLogicState.setState(PlayerLogicStateType.BEFORE_START_VIDEO);
        }
    }

    //再生停止
    @Override
    public void fragmentOnPause() {
        //固定画像再生モードの場合
        if (concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE) {
            //再生状態を保存する
            concretePlayerLogicState.saveState(contractView.getAppContext());
            // In still-image mode the state is saved but the base pause is not run.
            return;
        }

        super.fragmentOnPause();
        // The state is saved after the base pause, so it holds whatever the base pause left.
        concretePlayerLogicState.saveState(contractView.getAppContext());
    }

    //停止
    @Override
    public void fragmentOnStop() {
        super.fragmentOnStop();
    }

    //BasePlayerLogicから呼び出される場合もあるので、Listenerの登録だけオーバライドし、publicで呼び出す。
    @Override
    public void registerEventHandlers(){
        // The base listeners are registered before the SSAI-specific ones below.
        super.registerEventHandlers();

        eventEmitter.on("adBreakStarted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                //広告再生中は動画イベントを一旦無効にする
                concretePlayerVideoEvent.setEnableVideoEvent(false);
                contractView.showLoading(View.INVISIBLE); //広告再生時のローディングの表示を終了

                //PreRollかMidRollかPostRollかを切り分ける状態のセット
                AdPod adPod = (AdPod) event.getProperties().get("adPod");
                // A null adPod keeps the position at 0, so it is classed as a pre-roll.
                long adPodPosition = 0;
                if (adPod!= null){
                    adPodPosition = adPod.getRelativeStartPosition();
                }
                // Example: if ssaiVideoDuration is 600000, a pod at 0 is pre-roll, one at 300000
                // is mid-roll and one at 600000 is post-roll. While no progress event has set the
                // duration it is still 0, so any pod with a non-zero position counts as post-roll.
                // Only the pre-roll branch sets isAdPlaying.
                if (adPodPosition == 0){
                    concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_START);
                    isAdPlaying = true;
                } else if (adPodPosition >= ssaiVideoDuration){
                    concretePlayerLogicState.setState(PlayerLogicStateType.POST_ROLL_AD_START);
                } else{
                    concretePlayerLogicState.setState(PlayerLogicStateType.MID_ROLL_AD_START);
                }
                //広告再生開始のレイアウトとの調整
                contractView.adStart();
            }
        });

        eventEmitter.on("adBreakCompleted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                isAdPlaying = false;
                //広告再生終了のレイアウトとの調整
                contractView.adEnd();
                //広告が再生の終了となった場合、コンテンツが再生中に遷移
                if (concretePlayerLogicState.getState() == PlayerLogicStateType.VIDEO_COMPLETED) {
                    //動画再生完了時は状態を変更しない
                } else {
                    // The ad state is read before it is overwritten, and is then used to pick the
                    // end state. The state passes through PLAYING_VIDEO on the way to that end
                    // state. Any state other than pre- or mid-roll start ends as POST_ROLL_AD_END.
                    PlayerLogicStateType adState = concretePlayerLogicState.getState();
                    concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
                    //広告の種類に応じて終了状態をセット
                    if (adState == PlayerLogicStateType.PRE_ROLL_AD_START) {
                        concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_END);
                    } else if (adState == PlayerLogicStateType.MID_ROLL_AD_START) {
                        concretePlayerLogicState.setState(PlayerLogicStateType.MID_ROLL_AD_END);
                    } else {
                        concretePlayerLogicState.setState(PlayerLogicStateType.POST_ROLL_AD_END);
                    }
                }
            }
        });

        // Video events are re-enabled per ad here (or on an ad error), not when the break ends.
        // They were disabled in adBreakStarted.
        eventEmitter.on("adCompleted", new EventListener() {
            @Override
            public void processEvent(Event event) {
                //動画イベントを再度有効にする
                concretePlayerVideoEvent.setEnableVideoEvent(true);
            }
        });

        eventEmitter.on("adError", new EventListener() {
            @Override
            public void processEvent(Event event) {
                isAdPlaying = false;
                //広告再生終了のレイアウトとの調整
                contractView.adEnd();

                //動画イベントを再度有効にする
                concretePlayerVideoEvent.setEnableVideoEvent(true);
                //広告エラー時は広告の種類に応じた終了状態とする（プリロールはプリロール終了）
                if (concretePlayerLogicState.getState() == PlayerLogicStateType.MID_ROLL_AD_START) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.MID_ROLL_AD_END);
                } else if (concretePlayerLogicState.getState() == PlayerLogicStateType.POST_ROLL_AD_START) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.POST_ROLL_AD_END);
                } else {
                    concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_END);
                }
            }
        });

        eventEmitter.on("setVideo", new EventListener() {
            @Override
            public void processEvent(Event event) {
                //動画のロード処理を開始
                if(concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED){
                    concretePlayerLogicState.setState(PlayerLogicStateType.LOADED_VIDEO);
                    concretePlayerBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
                    concretePlayerPlayStreamLogBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
                }
            }
        });

        //広告データが準備できた後にSSAIの動画尺を取得する
        eventEmitter.on("adDataReady", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // Removing the earlier listener keeps exactly one progress listener, however many
                // times adDataReady fires.
                if (progressListenerToken != -1) {
                    eventEmitter.off("progress", progressListenerToken);
                }
                progressListenerToken = eventEmitter.on("progress", new EventListener() {
                    @Override
                    public void processEvent(Event event) {
                        // Overwritten on every progress event; the int property is widened to
                        // long. adBreakStarted compares ad pod positions against this value.
                        ssaiVideoDuration = event.getIntegerProperty("durationLong");
                    }
                });
            }
        });

        //Video読み込み後の状態チェック
        eventEmitter.on("didSetVideo", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // A load that follows a resume goes to PAUSE_VIDEO and is not started
                // automatically.
                if (concretePlayerLogicState.getState() == PlayerLogicStateType.BEFORE_START_VIDEO || concretePlayerLogicState.getState() == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
                    concretePlayerLogicState.setState(PlayerLogicStateType.PAUSE_VIDEO);
                } else {
                    //自動再生しない場合や広告を表示しない場合はローディングを消す
                    if ((!playerParams.autoPlay && !isStillScreenPlay) || !videoHelper.isShowAd()){
                        contractView.showLoading(View.INVISIBLE);
                    }
                    hidePlayerController();
                    //AutoPlayの方法を分岐して行う
                    if (!playerParams.autoPlay && !isStillScreenPlay && !isCompletedVideo) {
                        //自動再生しない場合は何もしない

                    } else {
                        //動画再生完了後の処理を動かす
                        if (isCompletedVideo) {
                            isCompletedVideo = false;
                        }
                        videoView.start();
                    }
                }
            }
        });

        eventEmitter.on("play", new EventListener() {
            @Override
            public void processEvent(Event event) {
                //再生完了時の処理
                if (isCompletedVideo) {
                    //動画のバッファを初期化し、動画の再読み込み処理を実施する
                    videoView.clear();
                    loadVideo(playerParams);
                } else {
                    //通常時の再生処理
                    //Video読み込み前に再生ボタンを制御した場合
                    if (concretePlayerLogicState.getState() == PlayerLogicStateType.BEFORE_START_VIDEO || concretePlayerLogicState.getState() == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
                        if (concretePlayerLogicState.getState() == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND){
                            concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_START);
                        }
                        return;
                    }
                    //プリロールの有無により、状態を変更する。
                    if (!videoHelper.hasPreRoll()) {
                        if (concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED || concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE) {
                            concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
                        }
                    } else {
                        // With a pre-roll, a fresh start from NOT_STARTED, VISIBLE_STILL_IMAGE or
                        // LOADED_VIDEO becomes PRE_ROLL_AD_START, while PAUSE_VIDEO becomes
                        // RESUME_VIDEO.
                        if (concretePlayerLogicState.getState() != PlayerLogicStateType.PAUSE_VIDEO) {
                            if (concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED || concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE || concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_VIDEO) {
                                concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_START);
                            }
                        } else {
                            if (concretePlayerLogicState.getState() == PlayerLogicStateType.PAUSE_VIDEO) {
                                concretePlayerLogicState.setState(PlayerLogicStateType.RESUME_VIDEO);
                            }
                        }
                    }
                    //表示中のコントローラーを隠す
                    hidePlayerController();
                }
            }
        });

        eventEmitter.on("pause", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // Set on every pause, including one during an ad break.
                concretePlayerLogicState.setState(PlayerLogicStateType.PAUSE_VIDEO);
            }
        });

        //VODの再生完了を検知する処理
        eventEmitter.on("completed", new EventListener() {
            @Override
            public void processEvent(Event event) {
                // This state makes fragmentOnResume and adBreakCompleted leave the state unchanged
                // until a replay happens.
                concretePlayerLogicState.setState(PlayerLogicStateType.VIDEO_COMPLETED);
                contractView.adEnd();

                // Read by the play handler to reload instead of resuming, and by loadVideo to
                // reuse the component.
                isCompletedVideo = true;
                //PIP（ピクチャ・イン・ピクチャー）でのプレイヤーの動作処理
                if (isPipMode) {
                    //動画再生完了の状態を保存
                    concretePlayerLogicState.saveState(contractView.getAppContext());
                }

            }
        });
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        // Read by the completed handler to decide whether to save the state.
        isPipMode = isInPictureInPictureMode;
    }

    /**
     * Hides the controller only when a media controller exists and is currently shown.
     */
    private void hidePlayerController() {
        final BrightcoveMediaController bmc = videoView.getBrightcoveMediaController();
        if (bmc != null && bmc.isShowing()) {
            bmc.hide();
        }
    }
}
