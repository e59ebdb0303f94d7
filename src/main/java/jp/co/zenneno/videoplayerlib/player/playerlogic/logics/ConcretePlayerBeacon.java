/*
 * Sends playback beacons for one player: one start beacon per play, triggered by the first play,
 * the first progress after ad data is ready, or the end of an SSAI pre-roll, plus a heartbeat
 * every ten seconds to a polling URL. setBeaconEntity fills the beacon entity (UUID, reference id,
 * angle change count, related play) from the player params. clear resets the UUID and the
 * start-sent flag before a new load. The start-sent flag is static, so all instances share it.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.content.Context;
import android.text.TextUtils;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity;
import jp.co.zenneno.videoplayerlib.data.models.AppConfig;
import jp.co.zenneno.videoplayerlib.data.models.PlayerBeaconParams;
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp;
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback;
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerBeacon;
import jp.co.zenneno.videoplayerlib.utils.DeviceInfoUtil;
import jp.co.zenneno.videoplayerlib.utils.Util;

public class ConcretePlayerBeacon extends BasePlayerBeacon {

  /**
   * Static and public, so every instance reads, sets and clears one shared value.
   */
  public static boolean isSendedStartBeacon = false;
  /**
   * Appended to the polling base URL to form the heartbeat address.
   */
  private static final String STR_POLLING_LOG_URL_FILE_NAME = "cm3.xml";
  /**
   * Token of the pending one-shot PROGRESS listener, or -1 when none is pending.
   */
  private int progressListenerToken = -1;

  @Override
  public void init(final PlayerBeaconParams playerBeaconParams) {
    super.init(playerBeaconParams);
  }

  /**
   * スタートビーコン送信
   */
  @Override
  public void sendStartBeacon() {
    //start beacon受信用のURLを定義
    String url = AppConfig.getInstance().getAppConfigEntity("player").logBaseUrl;

    // Player types other than the three below send an empty delivery type.
    String deliveryType = "";

    switch (playerBeaconParams.playerType) {
      case DAI_LIVE:
        deliveryType = "dai";
        break;
      case SSAI_VOD:
        deliveryType = "vod_ssai";
        break;
      case CSAI_VOD:
        deliveryType = "vod_csai";
        break;
      default:
        break;
    }

    //start beacon送信
    ApiServiceImp.getInstance()
        .sendStartBeacon(url, playerBeaconParams.playerParams.videoRefId,
            Util.getString(new Date(), "yyMMddHHmmss"), beaconEntity.getUUID(),
            DeviceInfoUtil.getInstance().getAdidID(), beaconEntity.relatedVideoPlay, deliveryType,
            new ServiceCallback<String>() {
              @Override
              public void onSuccess(String data) {
                Util.dlog("Send start beacon success!");
                isSendedStartBeacon = true;
              }

              @Override
              public void onError(Throwable e) {
                e.printStackTrace();
                // The flag is set on error too, so a failed start beacon is not sent again by the
                // DID_PLAY handler.
                isSendedStartBeacon = true;
              }
            });
  }

  /**
   * ハートビートビーコン送信開始
   */
  @Override
  public void startHeartbeatBeacon() {
    //カスタムフィールドがない場合、またはpolling Interval起動済みの場合
    if (playerBeaconParams.videoHelper.getCustomFields() == null || isStartedPollingEvent) {
      // Null custom fields or an already running poll return early, so repeated calls never stack
      // subscriptions.
      return;
    }

    //ポーリング用ログURL取得
    String baseUrl = playerBeaconParams.videoHelper.getPollingUrl();
    String url = baseUrl + "" + STR_POLLING_LOG_URL_FILE_NAME;

    //URLが空文字ではない場合
    if (!TextUtils.isEmpty(baseUrl)) {
      // The interval first fires after ten seconds and then every ten seconds on the io scheduler;
      // each tick sends one heartbeat.
      disposable = Observable.interval(10, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
              sendPollingBeacon(url);
            }
          });

      // The flag is set only when a URL exists, so after an empty base URL a later call can still
      // start polling.
      isStartedPollingEvent = true;
    }
  }

  /**
   * ハートビートビーコン送信停止
   */
  @Override
  public void stopHeartbeatBeacon() {
    // Disposing ends the interval, and resetting the flag lets startHeartbeatBeacon subscribe
    // again.
    if (disposable != null) {
      disposable.dispose();
    }
    isStartedPollingEvent = false;
  }

  /**
   * ビーコンデータエンティティの設定
   *
   * @param ctx アプリケーションコンテクスト
   * @param params player parameters
   */
  public void setBeaconEntity(final Context ctx, final VideoPlayerParams params) {
    // Stores the context that sendPollingBeacon uses to load survey info; an existing UUID is
    // kept, so only the first call after clear gets a new one.
    context = ctx;
    //ビーコン送信前のデータ準備
    if (TextUtils.isEmpty(beaconEntity.getUUID())) {
      beaconEntity.setUUID(DeviceInfoUtil.getInstance().getUUID());
    }
    beaconEntity.refId = params.videoRefId;
    beaconEntity.channelChangeCount = String.valueOf(params.angleChangeCount);
    beaconEntity.relatedVideoPlay = params.relatedVideoPlay;
  }

  /**
   * UUIDをクリア。スタートビーコン送信判定フラグをクリア
   */
  public void clear() {
    clearUUID();
    clearSendedStartBeaconFlag();
  }

  @Override
  protected void registerEventHandlers() {
    //動画再生直後にスタートビーコンを送信する
    eventEmitter.on(EventType.DID_PLAY, new EventListener() {
      // Sends when no start beacon has gone out and either the state is PLAYING_VIDEO or
      // changeAngle is set; here the flag is left to the network callback, so it turns true only
      // once the request finishes.
      @Override
      public void processEvent(Event event) {
        //動画再生中で、スタートビーコンがまだ送信していない場合
        //今回の再生はスタートビーコンが送信されていない場合、または動画切り替えの場合
        if (isSendedStartBeacon || (
                playerBeaconParams.playerLogicState.getState() != PlayerLogicStateType.PLAYING_VIDEO
                && !playerBeaconParams.playerParams.changeAngle)) {
          return;
        }

        sendStartBeacon();
      }
    });

    //広告データ準備完了後、再生進行時にスタートビーコンを送信する
    eventEmitter.on("adDataReady", new EventListener() {
      // Each adDataReady replaces the PROGRESS listener. It acts on the first tick only, sending
      // if no start beacon was sent yet or changeAngle is set.
      @Override
      public void processEvent(Event event) {
        //スタートビーコンがまだ送信していない場合
        //もしくは、アングル切り替えの場合再生のたびに、スタートビーコンを送信する
        if (progressListenerToken != -1) {
          // Removing the earlier pending listener keeps at most one one-shot PROGRESS listener.
          eventEmitter.off(EventType.PROGRESS, progressListenerToken);
        }
        progressListenerToken = eventEmitter.once(EventType.PROGRESS, new EventListener() {
          @Override
          public void processEvent(Event event) {
            progressListenerToken = -1;
            // With changeAngle set the flag is ignored, so each adDataReady sends again; the flag
            // is set before sending so the other handlers see it at once.
            if (isSendedStartBeacon && !playerBeaconParams.playerParams.changeAngle) {
              return;
            }
            //送信済みフラグ設定
            isSendedStartBeacon = true;
            sendStartBeacon();
          }
        });
      }
    });

    //広告再生後(SSAI)、スタートビーコンを送信
    eventEmitter.on("adBreakCompleted", new EventListener() {
      @Override
      public void processEvent(Event event) {
        // Only an SSAI video with a pre-roll sends here, and only when no start beacon has been
        // sent.
        if (!isSendedStartBeacon && playerBeaconParams.videoHelper.hasPreRoll() && playerBeaconParams.videoHelper.isSsaiVideo()) {
          sendStartBeacon();
        }
      }
    });
  }

  /**
   * ハートビートビーコン送信
   *
   * @param logUrl  ポーリング用ログURL
   */
  private void sendPollingBeacon(final String logUrl) {
    // Each tick takes a yyMMddHHmmss timestamp and reloads survey info; a null survey record sends
    // empty birth, gender and address.
    String date = Util.getString(new Date(), "yyMMddHHmmss");

    //アンケート情報の読み込み
    SurveyInfoEntity surveyInfo = SurveyInfo.getInstance(context).loadSurveyInfo();

    //アンケート情報を渡す
    String birth = surveyInfo == null ? "" : surveyInfo.getData().getBirth();
    String gender = surveyInfo == null ? "" : surveyInfo.getData().getGender();
    String address = surveyInfo == null ? "" : surveyInfo.getData().getAddress();

    //ハートビート送信
    ApiServiceImp.getInstance()
        .sendHeartbeatBeacon(logUrl, beaconEntity.refId, date, beaconEntity.getUUID(),
            beaconEntity.channelChangeCount, birth, gender, address,
            new ServiceCallback<String>() {
              @Override
              public void onSuccess(String data) {
                Util.dlog("Send heartbeat beacon success!");
              }

              @Override
              public void onError(Throwable e) {
                // Heartbeat errors are only printed; the interval keeps running and sends again on
                // the next tick.
                e.printStackTrace();
              }
            });
  }

  /**
   * UUIDクリア
   */
  private void clearUUID() {
    // The null check lets clear run before any entity exists; the empty UUID makes the next
    // setBeaconEntity fetch a new one.
    if (beaconEntity != null) {
      beaconEntity.setUUID("");
    }
  }

  /**
   * START_BEACON送信フラグクリア
   */
  private void clearSendedStartBeaconFlag() {
    isSendedStartBeacon = false;
  }
}
