package jp.co.zenneno.videoplayerlib.player.playerlogic.factory;

import android.content.Context;

import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;

/**
 * Holds the playback state. saveState and loadState persist it through a Context, so it survives
 * the fragment's pause and resume.
 */
public interface PlayerLogicState {

  /**
   * 現在状態の取得
   */
  PlayerLogicStateType getState();

  /**
   * 現在状態の設定
   * 
   * @param state 状態
   */
  void setState(final PlayerLogicStateType state);

  /**
   * 状態ロード
   * 
   * @param context コンテクスト
   */
  void loadState(Context context);

  /**
   * 状態保存
   * 
   * @param context コンテクスト
   */
  void saveState(Context context);
}
