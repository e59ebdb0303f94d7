/*
 * Controller event that carries the requested mute state as a boolean.
 */
package jp.callevex.abc.mediaplayer.data.types

class Mute(val isMute: Boolean) : PlayerControllerEvent()
