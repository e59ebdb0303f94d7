/*
 * Callback interface for playback and ad events, progress positions, seek start and completion,
 * error codes and DAI lifecycle events.
 */
package jp.callevex.abc.mediaplayer.listener

import jp.melrovio.streaksplayer.dai.DAILifecycleEvent
import jp.callevex.abc.mediaplayer.data.types.ErrorCode
import jp.callevex.abc.mediaplayer.data.types.STRPVideoPlayerEvent

interface VideoEventListener {
    fun onVideoEvent(event: STRPVideoPlayerEvent)
    fun onAdEvent(event: STRPVideoPlayerEvent)
    fun onProgressChange(position: Long)
    fun onSeekExec(seekPosition: Long)
    fun onSeekComplete()
    fun onError(error: ErrorCode)
    fun onReceiveLifecycleEvent(event: DAILifecycleEvent)
}
