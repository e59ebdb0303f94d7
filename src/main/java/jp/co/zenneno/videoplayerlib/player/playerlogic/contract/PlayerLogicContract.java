package jp.co.zenneno.videoplayerlib.player.playerlogic.contract;

import com.google.android.exoplayer2.Player;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener;
import jp.co.zenneno.videoplayerlib.player.contract.BaseLogic;
import jp.co.zenneno.videoplayerlib.player.contract.BaseView;

/**
 * Pairs the player screen (View) with its playback logic (Logic). CSAIPlayerLogic receives the
 * View in its constructor and drives it.
 */
public interface PlayerLogicContract {
  /**
   * Callbacks from the logic into the screen. CSAIPlayerLogic calls adStart and adEnd around ad
   * breaks, and showLoading with View.VISIBLE or View.INVISIBLE.
   */
  interface View extends BaseView {
    /**
     * インジケーター・アニメーションの表示制御
     *
     * @param visibility 表示状態
     */
    void showLoading(int visibility);

    /**
     * ADS再生開始時のView処理
     */
    void adStart();

    /**
     * ADS終了時のView処理
     */
    void adEnd();
  }

  /**
   * Playback operations. loadVideo returns false when the load is refused; in CSAIPlayerLogic this
   * includes a missing ad tag category.
   */
  interface Logic extends BaseLogic {

    /**
     * 動画ロード
     * <p>
     * 前提条件: 動画の座標情報が更新済み
     *
     * @param videoPlayerParams 動画の設定情報
     */
    boolean loadVideo(VideoPlayerParams videoPlayerParams);

    /**
     * 動画再生
     */
    void playVideo();

    /**
     * 動画を一時停止
     */
    void pauseVideo();

    /**
     * 動画ダウンロードをキャンセルし、動画を削除
     */
    void destroyVideo();

    /**
     * Brightcove Player上の動画を削除および破棄
     */
    void clearVideo();

    /**
     * 現在の再生位置を取得
     */
    int getVideoCurrentPosition();

    /**
     * 動画の再生時間を取得
     */
    int getVideoDuration();

    /**
     * AdsPlayerの取得
     */
    Player getImaAdPlayer();

    /**
     * 広告再生の確認
     *
     * @return 再生状態
     */
    boolean getIsAdPlaying();

    /**
     * プレーヤーに各種イベントを登録する
     */
    void registerEventHandlers();

    /**
     * 動画終了後静止画を表示した際に呼び出すのかの判定
     *
     * @param isStillScreenPlay 静止画表示時、動画再生の状態
     */
    void setIsStillScreenPlay(boolean isStillScreenPlay);

    /**
     * 動画イベントリスナーを登録
     *
     * @param listener BCVideoEventListener インターフェース
     */
    void setVideoEventListener(BCVideoEventListener listener);
  }
}
