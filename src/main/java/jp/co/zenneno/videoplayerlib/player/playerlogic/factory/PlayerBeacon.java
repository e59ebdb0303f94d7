package jp.co.zenneno.videoplayerlib.player.playerlogic.factory;

import jp.co.zenneno.videoplayerlib.data.models.PlayerBeaconParams;

/**
 * Beacon sender: the start beacon is sent once per playback, and the heartbeat repeats until it is
 * stopped.
 */
public interface PlayerBeacon {

  /**
   * 初期化
   *
   * @param playerBeaconParams ビーコンパラメータ
   */
  void init(final PlayerBeaconParams playerBeaconParams);

  /**
   * Sending start beacon
   */
  void sendStartBeacon();

  /**
   * Sending heartbeat beacon
   */
  void startHeartbeatBeacon();

  /**
   * Stop sending heartbeat beacon
   */
  void stopHeartbeatBeacon();
}
