/*
 * A read-only view of the player's current and available settings, which the settings sheet
 * queries each time it builds a screen.
 */
package jp.callevex.abc.mediaplayer.settings

import jp.melrovio.streaksplayer.model.STRTracks

/**
 * 設定値を提供するインターフェース
 */
interface SettingsProvider {
    fun getRendition(): Int
    fun getCurrentQualityIndex(): Int
    fun getCurrentPlaybackSpeed(): Float
    fun getCurrentSubtitle(): STRTracks.STRTrack?
    fun getAvailableSubtitles(): List<STRTracks.STRTrack>
    fun shouldShowQualitySettings(): Boolean
}
