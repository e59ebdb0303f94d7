package jp.callevex.abc.mediaplayer

import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRTrackGroup
import jp.melrovio.streaksplayer.model.STRTracks
import jp.melrovio.streaksplayer.player.AdParams
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView

import timber.log.Timber

/**
 * MediaPlayer is a class that represents a media player.
 * It provides a unified interface for playing media, handling DAI (Dynamic Ad Insertion) and CSAI (Client-side Ad Insertion) media players.
 *
 * This class provides methods for setting media parameters, preparing the player, playing/pausing,
 * seeking, querying subtitle and video tracks, and releasing the player.
 * It abstracts the underlying details of DAIMediaPlayer and CSAIMediaPlayer.
 *
 * @param adMediaPlayer The underlying media player implementation, which can be either DAIMediaPlayer or CSAIMediaPlayer.
 */
class MediaPlayer(private val adMediaPlayer: IAdMediaPlayer) {

    /**
     * Contract shared by the DAI and CSAI players. MediaPlayer forwards each call unchanged and
     * keeps no state of its own.
     */
    interface IAdMediaPlayer {
        fun setMediaParams(
            media: STRMedia,
            adParams: AdParams,
            mediaPlayerParams: MediaPlayerParams
        )
        fun prepare()
        fun play()
        fun pause()
        fun getDuration(): Int
        fun seekTo(position: Long)
        fun getPlayerControllerView(): BasePlayerControllerView?
        fun getAdControllerView(): BasePlayerControllerView?
        fun release()
        /**
         * Nullable, so callers must handle null as well as true and false.
         */
        fun isMute(): Boolean?
        fun forward()
        fun rewind()
        fun getCurrentPosition(): Int
        fun firstFramePlayed(isChangeAngle: Boolean)
        fun clearVideo()
    }

    fun getPlayerControllerView(): BasePlayerControllerView? {
        return adMediaPlayer.getPlayerControllerView()
    }

    fun getAdControllerView(): BasePlayerControllerView? {
        return adMediaPlayer.getAdControllerView()
    }

    fun getMidrollControllerView(): BasePlayerControllerView? {
        // Only DAIMediaPlayer has a midroll view; every other implementation gets null. The smart
        // cast works because adMediaPlayer is a private val.
        return if (adMediaPlayer is DAIMediaPlayer) adMediaPlayer.getMidrollControllerView() else null
    }

    fun release() {
        adMediaPlayer.release()
    }

    fun setMediaParams(
        media: STRMedia,
        adParams: AdParams,
        mediaPlayerParams: MediaPlayerParams
    ) {
        adMediaPlayer.setMediaParams(media, adParams, mediaPlayerParams)
    }

    fun firstFramePlayed(isChangeAngle: Boolean) {
        adMediaPlayer.firstFramePlayed(isChangeAngle)
    }

    fun clearVideo() {
        adMediaPlayer.clearVideo()
    }

    fun prepare() {
        Timber.i("###ABCMediaPlayerModule### adMediaPlayer.prepare() ")
        adMediaPlayer.prepare()
    }

    fun play() {
        Timber.i("###ABCMediaPlayerModule### adMediaPlayer.play() ")
        adMediaPlayer.play()
    }

    fun pause() {
        Timber.i("###ABCMediaPlayerModule### onPause adMediaPlayer.pause() adMediaPlayer: $adMediaPlayer")
        adMediaPlayer.pause()
    }

    fun forward() {
        adMediaPlayer.forward()
    }

    fun rewind() {
        adMediaPlayer.rewind()
    }

    fun seekTo(position: Long) {
        adMediaPlayer.seekTo(position)
    }

    fun getDuration(): Int {
        return adMediaPlayer.getDuration()
    }

    fun getCurrentPosition(): Int {
        return adMediaPlayer.getCurrentPosition()
    }

    fun isMute(): Boolean? {
        return adMediaPlayer.isMute()
    }

    fun hasSubtitle(): Boolean {
        // Subtitles, playback rate and switchable tracks exist only on CSAIMediaPlayer. Other
        // players report false or null instead of throwing, so callers must treat null as "not
        // available".
        return when (adMediaPlayer) {
            is CSAIMediaPlayer -> adMediaPlayer.hasSubtitle()
            else -> false
        }
    }


    fun getSubtitles(): List<STRTracks.STRTrack>? {
        return when (adMediaPlayer) {
            is CSAIMediaPlayer -> adMediaPlayer.getSubtitles()
            else -> null
        }
    }

    fun getCurrentPlaybackRate(): Float? {
        return when (adMediaPlayer) {
            is CSAIMediaPlayer -> adMediaPlayer.getCurrentPlaybackRate()
            else -> null
        }
    }

    fun getSwitchableVideoTrackGroup(): STRTrackGroup? {
        // Null when there are no switchable tracks or no video group. When several groups match,
        // only the first is returned.
        return when (adMediaPlayer) {
            // First track group of type 1 (video) across all switchable track groups
            is CSAIMediaPlayer -> adMediaPlayer.getSwitchableTracks()
                ?.flatMap { switchableTrackGroup -> switchableTrackGroup.trackGroupArray.trackGroups.asList() }
                ?.find { trackGroup -> trackGroup.getType() == 1 }
                ?.trackGroup
            else -> null
        }
    }
}
