/*
 * Creates the collaborators a player logic works with: a start/heartbeat beacon, a second beacon
 * for the stream log, an ad URL converter, a video event notifier, a cue point manager and the
 * logic state.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.factory;

public interface PlayerComponentFactory {

  /**
   * 実現するインターフェースに応じたPlayerBeacon
   */
  PlayerBeacon createPlayerBeacon();

  /**
   * 実現するインターフェースに応じたPlayerUrlConverter
   */
  PlayerUrlConverter createPlayerUrlConverter();

  /**
   * 実現するインターフェースに応じたPlayerVideoEvent
   */
  PlayerVideoEvent createPlayerVideoEvent();

  /**
   * 実現するインターフェースに応じたPlayerCuePoint
   */
  PlayerCuePoint createPlayerCuePoint();

  /**
   * 実現するインターフェースに応じたPlayerBeaconForPlayStreamLog
   */
  PlayerBeacon createPlayerPlayStreamLogBeacon();

  /**
   * 実現するインターフェースに応じたPlayerLogicState
   */
  PlayerLogicState createPlayerLogicState();
}
