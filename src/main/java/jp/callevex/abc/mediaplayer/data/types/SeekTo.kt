/*
 * Controller event that carries a Long position; nothing here checks its bounds.
 */
package jp.callevex.abc.mediaplayer.data.types

class SeekTo(val position: Long) : PlayerControllerEvent()
