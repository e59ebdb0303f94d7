package jp.co.zenneno.videoplayerlib.player.playerlogic.factory;

import com.brightcove.player.event.Event;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.StreamManager;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.BCAdEvent;
import jp.co.zenneno.videoplayerlib.data.types.BCVideoEvent;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;

/**
 * Forwards player, error and ad events to a BCVideoEventListener. CSAI ad events arrive as
 * Brightcove Events and SSAI ones as IMA AdEvents, so each kind has its own notify method. init
 * receives the listener, the view and the shared state that the notifications rely on.
 */
public interface PlayerVideoEvent {

  /**
   * イベントの種類
   *
   * @param videoEvent ビデオのイベントの種類
   */
  void notifyVideoEvent(final BCVideoEvent videoEvent);

  /**
   * エラーコード
   *
   * @param errorCode エラーコード
   */
  void notifyVideoErrorEvent(final ErrorCode errorCode);

  /**
   * CSAI広告のイベント
   *
   * @param bcAdEvent ビデオの広告イベント
   * @param event プレーヤーイベント
   */
  void notifyAdEvent(final BCAdEvent bcAdEvent, final Event event);

  /**
   * SSAI広告のイベント
   *
   * @param bcAdEvent ビデオの広告イベント
   * @param adEvent IMA 広告イベント
   */
  void notifyImaAdEvent(final BCAdEvent bcAdEvent, final AdEvent adEvent);

  /**
   * 動画の終了
   */
  void notifyLeaveEvent();

  /**
   * プレーヤーイベントの登録
   */
  void registerVideoEventHandlers();

  /**
   * Stream Manager の設定
   * 
   * @param streamManager Stream Manager
   */
  void setStreamManager(StreamManager streamManager);

  /**
   * 初期化
   */
  void init(PlayerLogicContract.View contractView,
      BCVideoEventListener videoActivityEventListener, BrightcoveExoPlayerVideoView videoView,
      VideoPlayerParams videoPlayerParams, PlayerLogicState playerLogicState);
}
