/*
 * Sealed root of every controller event; subclasses must stay in this package and module, so a
 * when over them can be exhaustive.
 */
package jp.callevex.abc.mediaplayer.data.types

sealed class PlayerControllerEvent
