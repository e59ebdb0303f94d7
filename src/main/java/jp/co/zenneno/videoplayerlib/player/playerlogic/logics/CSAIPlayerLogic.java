/*
 * Drives client-side ad playback of one video on a Brightcove view: loadVideo builds a Google IMA
 * component, resets the beacons and cue points, registers event handlers and adds the video. From
 * then on, player and ad events move a shared PlayerLogicState through values such as NOT_STARTED,
 * LOADED_VIDEO, PRE_ROLL_AD_START, PRE_ROLL_AD_END and PLAYING_VIDEO. The fragment lifecycle
 * methods save and reload that state. The isAdPlaying flag, set by the ad handlers, decides
 * whether play and pause go to the IMA ad player or to the base logic.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.view.View;

import com.brightcove.ima.DefaultAdDisplayContainerFactory;
import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.ArrayList;
import java.util.HashSet;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerLogic;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;

public class CSAIPlayerLogic extends BasePlayerLogic {

  /**
   * Created in initIMAPlugIn during loadVideo and read by the adsRequestForVideo handler, so
   * loadVideo must have succeeded before any ad request is answered.
   */
  private ImaSdkFactory sdkFactory;

  /**
   * コンストラクタ
   *
   * @param view 各種インターフェース
   * @param videoView Brightcove SDKから提供されるVideoView
   */
  public CSAIPlayerLogic(PlayerLogicContract.View view, final BrightcoveExoPlayerVideoView videoView) {
    super(view, videoView, PlayerType.CSAI_VOD);
  }

  @Override
  public boolean loadVideo(VideoPlayerParams videoPlayerParams) {

    // Nothing happens unless the base load succeeds; each successful load builds a new IMA
    // component.
    if (super.loadVideo(videoPlayerParams)) {
      initIMAPlugIn();

      // Without an ad tag category no video is added; the error is reported and the method returns
      // false.
      if (isExistAdTagCategory()) {
        // Both clear calls empty the beacon UUID and reset the static start-beacon flag, so the
        // new load gets a fresh UUID in setBeaconEntity and may send its own start beacon.
        concretePlayerBeacon.clear();
        concretePlayerPlayStreamLogBeacon.clear();
        // Old cue points go before the pre-roll is added, and handlers are registered before
        // videoView.add so the SET_VIDEO and DID_SET_VIDEO handlers see this load.
        concretePlayerCuePoint.removeCuePoints();

        if (videoHelper.isShowAd()) {
          concretePlayerCuePoint.makePreRollCuePoint();
        }

        //プレーヤーに各種イベントを登録
        registerEventHandlers();

        //動画ロード
        videoView.add(playerParams.video);

        //自動再生でも静止画からの再生でもない場合、再生しない。
        if (playerParams.autoPlay || isStillScreenPlay) {
          // Autoplay or a replay from the still image starts playback at once; otherwise the view
          // waits for a later playVideo call.
          videoView.start();
        } else {
          contractView.showLoading(View.INVISIBLE);
        }

        contractView.showLoading(View.INVISIBLE);
        return true;
      } else {
        //カテゴリーがない場合、エラーの通知
        notifyAdTagCategoryError("The ad tag category does not exist.");
        return false;
      }
    }

    return false;
  }

  @Override
  public void playVideo() {

    // isAdPlaying is true from adBreakStarted until adBreakCompleted, adError or didFailToPlayAd;
    // in that window the IMA ad player resumes its current ad, and a null ad player makes the call
    // do nothing.
    if (isAdPlaying) {
      //広告再生時の再生処理
      if(googleIMAComponent.getVideoAdPlayer()!=null) {
        googleIMAComponent.getVideoAdPlayer()
            .playAd(googleIMAComponent.getVideoAdPlayer().getCurrentAdMediaInfo());
      }
    } else {
      super.playVideo();
    }
  }

  @Override
  public void pauseVideo() {
    if (isAdPlaying) {
      //広告再生時の一時停止処理
      if(googleIMAComponent.getVideoAdPlayer()!=null) {
        googleIMAComponent.getVideoAdPlayer()
            .pauseAd(googleIMAComponent.getVideoAdPlayer().getCurrentAdMediaInfo());
      }
    } else {
      super.pauseVideo();
    }
  }

  /**
   * Reads the saved state first, then takes one of three paths: nothing for still image or not
   * started, a clear and reload for LOADED_VIDEO, or the base resume followed by ad handling.
   */
  @Override
  public void fragmentOnResume() {

    //ステイトのロード
    concretePlayerLogicState.loadState(contractView.getAppContext());

    //静止画表示中・未開始の場合は処理しない。
    if (concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE
        || concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED) {
      return;
    }

    //動画の読み込み完了後、ステイトが再生前になる。
    if (concretePlayerLogicState.getState() == PlayerLogicStateType.LOADED_VIDEO) {
      //(バックグラウンドから復帰後)Clear処理
      videoView.clear();

      //ステイト 再生前
      concretePlayerLogicState.setState(PlayerLogicStateType.BEFORE_START_VIDEO);

      //動画ロード
      videoView.add(playerParams.video);
    } else {
      super.fragmentOnResume();
      //広告再生中に非アクティブから復帰した場合
      if (concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_START
          || concretePlayerLogicState.getState()
          == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
        // Example: a saved PRE_ROLL_AD_START resumes the current ad and becomes
        // AD_PLAYING_RETURN_FOREGROUND, which DID_SET_VIDEO later turns back into
        // PRE_ROLL_AD_START.
        if (googleIMAComponent.getVideoAdPlayer() != null) {
          //広告再生
          googleIMAComponent.getVideoAdPlayer()
              .playAd(googleIMAComponent.getVideoAdPlayer().getCurrentAdMediaInfo());
        }
        // This value stops adBreakCompleted from overwriting the state with PRE_ROLL_AD_END and
        // lets the PLAY handler reset it to BEFORE_START_VIDEO.
        concretePlayerLogicState.setState(PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND);
      } else {
        // Any other resumed state, such as PAUSE_VIDEO or PLAYING_VIDEO, becomes
        // BEFORE_START_VIDEO, which the next DID_SET_VIDEO or DID_PLAY moves to PLAYING_VIDEO.
        concretePlayerLogicState.setState(PlayerLogicStateType.BEFORE_START_VIDEO);
      }
    }
  }

  @Override
  public void fragmentOnPause() {

    //静止画表示中・未開始の場合はステイトのセーブのみ。
    if (concretePlayerLogicState.getState() == PlayerLogicStateType.VISIBLE_STILL_IMAGE
        || concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED) {
      concretePlayerLogicState.saveState(contractView.getAppContext());
      return;
    }

    // The base pause runs before the save, so whatever state it leaves is what fragmentOnResume
    // loads back.
    super.fragmentOnPause();

    //ステイトのセーブ
    concretePlayerLogicState.saveState(contractView.getAppContext());

    // Only a running pre-roll is paused here. The saved ad state is what resume uses to restart
    // the ad.
    if ((concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_START
        || concretePlayerLogicState.getState() == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND)
    && googleIMAComponent.getVideoAdPlayer() != null) {
      //広告再生時に一時停止
      googleIMAComponent.getVideoAdPlayer()
          .pauseAd(googleIMAComponent.getVideoAdPlayer().getCurrentAdMediaInfo());
    }
  }

  @Override
  public void fragmentOnStop() {

    super.fragmentOnStop();
  }

  /**
   * Adds the CSAI listeners on top of the base ones; each one reads or writes the shared
   * PlayerLogicState, so the order in which the player fires events decides the state path.
   */
  @Override
  public void registerEventHandlers() {
    super.registerEventHandlers();

    //広告上映開始
    eventEmitter.on("adBreakStarted", event -> {
      // Hides the spinner shown by adsRequestForVideo and routes playVideo and pauseVideo to the
      // ad player.
      isAdPlaying = true;
      contractView.adStart();
      concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_START);
      contractView.showLoading(View.INVISIBLE);
    });

    //広告上映完了
    eventEmitter.on("adBreakCompleted", event -> {
      isAdPlaying = false;
      contractView.adEnd();
      // A break that ends after a return from background keeps AD_PLAYING_RETURN_FOREGROUND so the
      // PLAY handler can move it to BEFORE_START_VIDEO.
      if (concretePlayerLogicState.getState() != PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
        concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_END);
      }
      contractView.showLoading(View.INVISIBLE);
    });

    //広告エラー
    eventEmitter.on("adError", event -> {
      // An ad error only clears the ad flag and the ad view; unlike didFailToPlayAd it leaves the
      // state and listeners in place.
      isAdPlaying = false;
      contractView.adEnd();
    });

    //ビデオ設定時
    eventEmitter.on(EventType.SET_VIDEO, event -> {
      // Only a video set while NOT_STARTED fills the beacon entities; reloads after completion or
      // resume arrive in other states and skip this.
      if (concretePlayerLogicState.getState() == PlayerLogicStateType.NOT_STARTED) {
        concretePlayerLogicState.setState(PlayerLogicStateType.LOADED_VIDEO);

        //ビーコンパラメータ構築
        concretePlayerBeacon.setBeaconEntity(contractView.getAppContext(), playerParams);
        concretePlayerPlayStreamLogBeacon.setBeaconEntity(contractView.getAppContext(),
            playerParams);
      }
    });

    //ビデオロード完了後
    eventEmitter.on(EventType.DID_SET_VIDEO, event -> {
      // A reload from resume (BEFORE_START_VIDEO) counts as playing again, and an ad-resume reload
      // returns to PRE_ROLL_AD_START.
      if (concretePlayerLogicState.getState() == PlayerLogicStateType.BEFORE_START_VIDEO) {
        concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
      } else if (concretePlayerLogicState.getState()
          == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
        concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_START);
      }
    });

    //プレーヤー再生
    eventEmitter.on(EventType.DID_PLAY, event -> {
      if (concretePlayerLogicState.getState() == PlayerLogicStateType.BEFORE_START_VIDEO) {
        concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
      }
    });

    //動画再生直前
    eventEmitter.on(EventType.PLAY, event -> {
      // Example: with no ads and state PAUSE_VIDEO, the first test passes because isShowAd is
      // false, so the state becomes PLAYING_VIDEO and the PAUSE_VIDEO check no longer matches;
      // with ads shown, PAUSE_VIDEO skips the first test and becomes RESUME_VIDEO.
      if (concretePlayerLogicState.getState() != PlayerLogicStateType.BEFORE_START_VIDEO
          && concretePlayerLogicState.getState() != PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND
          && concretePlayerLogicState.getState() != PlayerLogicStateType.VIDEO_PLAYING_RETURN_FOREGROUND) {

        //プリロール広告終了後、または広告なしの場合は再生中に変更
        if ((videoHelper.isShowAd()
            && concretePlayerLogicState.getState() == PlayerLogicStateType.PRE_ROLL_AD_END)
            || !videoHelper.isShowAd()) {

          if (!videoHelper.isShowAd()) {
            contractView.showLoading(View.INVISIBLE);
          }

          concretePlayerLogicState.setState(PlayerLogicStateType.PLAYING_VIDEO);
        }

        //一時停止後再生処理は状態を変更
        if (concretePlayerLogicState.getState() == PlayerLogicStateType.PAUSE_VIDEO) {
          concretePlayerLogicState.setState(PlayerLogicStateType.RESUME_VIDEO);
        }
      } else if (concretePlayerLogicState.getState()
          == PlayerLogicStateType.AD_PLAYING_RETURN_FOREGROUND) {
        //再生前のステイトに状態を変更
        concretePlayerLogicState.setState(PlayerLogicStateType.BEFORE_START_VIDEO);
      }
    });

    //動画を一時停止
    eventEmitter.on(EventType.PAUSE, event -> {
      // Every pause records PAUSE_VIDEO, including one that comes from the base pauseVideo.
      concretePlayerLogicState.setState(PlayerLogicStateType.PAUSE_VIDEO);
    });

    //広告リクエスト
    eventEmitter.on("adsRequestForVideo", event -> {
      // This spinner is hidden again by the adBreakStarted or adBreakCompleted handler.
      contractView.showLoading(View.VISIBLE);

      //必要のデータを準備
      String url = concretePlayerCuePoint.getPreRollAdUrl();

      // Exactly one request is built, with the pre-roll URL rewritten by the converter; respond
      // hands the filled event back through the emitter to whoever asked for the requests.
      ArrayList<AdsRequest> adsRequests = new ArrayList<>();
      AdsRequest request = sdkFactory.createAdsRequest();
      //広告URLの変換
      request.setAdTagUrl(concretePlayerUrlConverter.convertAdUrl(contractView.getAppContext(), url));
      adsRequests.add(request);

      event.properties.put("adsRequests", adsRequests);
      eventEmitter.respond(event);
    });

    //広告再生エラー
    eventEmitter.on("didFailToPlayAd", event -> {
      // A failed ad marks the pre-roll as ended, pauses the content, drops every listener so no
      // later handler runs, then reports AD_PLAYBACK_ERROR.
      concretePlayerLogicState.setState(PlayerLogicStateType.PRE_ROLL_AD_END);
      isAdPlaying = false;
      contractView.adEnd();
      videoView.pause();
      //イベントの削除(他のイベントは処理させない)
      eventEmitter.off();

      concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.AD_PLAYBACK_ERROR);
    });

    //動画再生エラー
    eventEmitter.on(EventType.ERROR, event -> {
      //イベントの削除(他のイベントは処理させない)
      videoView.pause();
      eventEmitter.off();

      concretePlayerVideoEvent.notifyVideoErrorEvent(ErrorCode.VIDEO_NOT_PLAYABLE);
      // After the error is reported, clearVideo removes the video from the player.
      clearVideo();
    });

    //動画再生完了後
    eventEmitter.on(EventType.COMPLETED, event -> {
      // Completion records VIDEO_COMPLETED before the reload, so the SET_VIDEO handler fired by
      // the reload skips beacon setup.
      concretePlayerLogicState.setState(PlayerLogicStateType.VIDEO_COMPLETED);

      //広告終了
      contractView.adEnd();

      //プリロールキューポイント削除
      videoCompletedRemovePreRoll();
    });
  }

  /**
   * IMAプラグイン初期化
   */
  private void initIMAPlugIn() {
    sdkFactory = ImaSdkFactory.getInstance();
    ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
    // Settings are rebuilt on each load, with Japanese as the ad UI language.
    settings.setLanguage("ja");

    AdsRenderingSettings adsRenderingSettings = sdkFactory.createAdsRenderingSettings();
    // An empty set of UI elements asks IMA to draw none of its own ad controls over the video.
    adsRenderingSettings.setUiElements(new HashSet<>());

    // Ad rules are off, so ads come from the adsRequestForVideo handler rather than an ad-rules
    // schedule; the component uses the video view's emitter.
    googleIMAComponent = new GoogleIMAComponent.Builder(videoView, videoView.getEventEmitter())
        .setUseAdRules(false)
        .setImaSdkSettings(settings)
        .setAdsRenderingSettings(adsRenderingSettings)
        .setAdDisplayContainerFactory(new DefaultAdDisplayContainerFactory(videoView))
        .build();
  }

  /**
   * キュポイントを削除後動画のロード
   */
  private void videoCompletedRemovePreRoll() {
    // Clears the player, drops the cue points and re-adds the same video, so the reloaded copy
    // carries no pre-roll cue point.
    videoView.clear();
    concretePlayerCuePoint.removeCuePoints();
    videoView.add(playerParams.video);
  }
}
