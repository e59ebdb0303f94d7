/*
 * Lifecycle stages reported through DAIPlayerListener.onReceiveLifecycleEvent, from setup and
 * playback states to errors and parameter changes.
 */
package jp.melrovio.streaksplayer.dai;

public enum DAILifecycleEvent {

    READY,
    START_SETUP_DAI,
    PLAY,
    PAUSE,
    END,
    IDOL,
    BUFFERING,
    TERMINATE,
    SOURCE_ERROR,
    RENDERER_ERROR,
    ERROR,
    TIMELINE_UPDATE,
    PLAYBACK_PARAMETER_CHANGE,
    VOLUME_CHANGE,
    FALLBACK_EXECUTED,
}
