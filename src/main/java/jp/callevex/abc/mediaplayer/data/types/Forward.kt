/*
 * Marker controller event with no fields; as a plain class, instances are never equal, so match it
 * with is.
 */
package jp.callevex.abc.mediaplayer.data.types

class Forward : PlayerControllerEvent()
