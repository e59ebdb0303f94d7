/*
 * Controller event that carries the selected subtitle track, which may be null.
 */
package jp.callevex.abc.mediaplayer.data.types

import jp.melrovio.streaksplayer.model.STRTracks

class Subtitle(val selectedTrack: STRTracks.STRTrack?) : PlayerControllerEvent()
