/*
 * Controller event that carries a float rate; nothing here checks its range.
 */
package jp.callevex.abc.mediaplayer.data.types

class PlaybackRate(val rate: Float) : PlayerControllerEvent()
