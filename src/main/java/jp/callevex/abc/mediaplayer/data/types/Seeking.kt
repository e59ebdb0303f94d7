/*
 * Controller event that carries a Long position; nothing here checks its bounds.
 */
package jp.callevex.abc.mediaplayer.data.types

class Seeking(val position: Long) : PlayerControllerEvent()
