/*
 * Controller event that carries the requested full-screen state as a boolean.
 */
package jp.callevex.abc.mediaplayer.data.types

class FullScreen(val tobeFullScreen: Boolean) : PlayerControllerEvent()
