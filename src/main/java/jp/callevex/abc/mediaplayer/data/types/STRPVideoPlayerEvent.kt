/*
 * Represents each player or ad callback as its own subtype of one sealed class, so a consumer can
 * match every case in an exhaustive `when` and read that callback's arguments as typed fields.
 * Data class subtypes compare by their fields, while the two data objects carry no payload and
 * exist as single instances.
 */
package jp.callevex.abc.mediaplayer.data.types

import androidx.media3.common.PlaybackException

import jp.melrovio.streaksplayer.model.STRAd
import jp.melrovio.streaksplayer.model.STRTrackGroupArray
import jp.melrovio.streaksplayer.model.STRTracks

/**
 *  プレーヤーへ流すイベントを種別ごとにsealedで定義。
 */
sealed class STRPVideoPlayerEvent {
    /**
     * Because the payload is an array, the generated equals and hashCode compare it by reference,
     * so two events with equal contents are not equal.
     */
    data class NotifyLiveAdStatus(val adArray: Array<LongArray>?) : STRPVideoPlayerEvent()
    /**
     * The payload is nullable, as in the error, tracks, subtitle and lifecycle events, so handlers
     * must cover null.
     */
    data class OnAdEvent(val ad: STRAd?) : STRPVideoPlayerEvent()
    data class OnPlayWhenReadyChanged(val playWhenReady: Boolean, val reason: Int) :
        STRPVideoPlayerEvent()

    data class OnPlayerError(val e: PlaybackException?) : STRPVideoPlayerEvent()
    data class OnPlaybackStateChanged(val state: Int) : STRPVideoPlayerEvent()
    data class OnVideoSizeChanged(
        val width: Int,
        val height: Int,
        val unappliedRotationDegrees: Int,
        val pixelWidthHeightRatio: Float
    ) : STRPVideoPlayerEvent()

    data class OnTracksChanged(val trackGroupArray: STRTrackGroupArray?) : STRPVideoPlayerEvent()
    data class OnSubtitleChanged(val selectedTrack: STRTracks.STRTrack?) : STRPVideoPlayerEvent()
    data class OnAdModeChanged(val isAd: Boolean, val adGroupIndex: Int, val adIndexInAdGroup: Int) : STRPVideoPlayerEvent()
    data class OnPositionDiscontinuity(val reason: Int) : STRPVideoPlayerEvent()
    data class OnDAISetupStateChanged(val isInSetupTask: Boolean) : STRPVideoPlayerEvent()
    /**
     * As a data object this event has exactly one instance and its toString prints the bare name.
     */
    data object OnRenderedFirstFrame : STRPVideoPlayerEvent()
    data object OnReloadMedia : STRPVideoPlayerEvent()
    data class OnCSAILoadingChanged(val isLoading: Boolean, val type: Int): STRPVideoPlayerEvent()
    data class OnReceiveLifecycleEvent(val event: PlayerLifecycleEvent?) : STRPVideoPlayerEvent()
}
