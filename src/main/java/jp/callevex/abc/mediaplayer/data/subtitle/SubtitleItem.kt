/*
 * Pairs a display title with a player subtitle track that may be null.
 */
package jp.callevex.abc.mediaplayer.data.subtitle

import jp.melrovio.streaksplayer.model.STRTracks

data class SubtitleItem(
    val title: String,
    val track: STRTracks.STRTrack?
)
