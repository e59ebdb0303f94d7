/*
 * Manages ad cue points on a player: init hands over the video settings and video helper, after
 * which a pre-roll cue point can be added or the player's cue points removed.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.factory;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;

public interface PlayerCuePoint {

  /**
   * 初期化
   *
   * @param videoPlayerParams 動画の設定情報
   * @param videoInfoHelper 動画情報ヘルパー
   */
  void init(final VideoPlayerParams videoPlayerParams, final VideoHelper videoInfoHelper);

  /**
   * プリロールキューポイントを追加
   */
  void makePreRollCuePoint();

  /**
   * プレーヤーのキューポイントを削除
   */
  void removeCuePoints();
}
