/*
 * Reads current settings for the settings UI from the player and from the fragment state that
 * FragmentSettingsApplier writes. Missing values get defaults: an empty list when there are no
 * subtitles, and 1.0 when there is no playback rate.
 */
package jp.callevex.abc.mediaplayer.ui

import jp.melrovio.streaksplayer.model.STRTracks
import jp.callevex.abc.mediaplayer.MediaPlayer
import jp.callevex.abc.mediaplayer.settings.SettingsProvider

/**
 * 設定情報を提供するクラス
 */
class FragmentSettingsProvider(
    private val player: MediaPlayer,
    private val fragment: MediaPlayerFragment
) : SettingsProvider {

    override fun getAvailableSubtitles(): List<STRTracks.STRTrack> {
        return player.getSubtitles() ?: emptyList()
    }

    override fun getCurrentSubtitle(): STRTracks.STRTrack? {
        return fragment.currentSubtitleTrack
    }

    override fun getCurrentPlaybackSpeed(): Float {
        return player.getCurrentPlaybackRate() ?: 1.0f
    }

    override fun getCurrentQualityIndex(): Int {
        return fragment.currentVideoQuality
    }

    /**
     * Quality settings are shown only for rendition 3 or 4; -1 and every other value hide them.
     */
    override fun shouldShowQualitySettings(): Boolean {
        return fragment.rendition == 3
                || fragment.rendition == 4
    }

    override fun getRendition(): Int {
        return fragment.rendition.let {
            if (it == -1) 1 else it
        }
    }
}
