/*
 * Sealed load states; isFinish defaults to false, and handled is mutable.
 */
package jp.callevex.abc.mediaplayer.data.models

sealed class MediaLoadResult {
    var handled: Boolean = false

    open fun isFinish(): Boolean {
        return false
    }
}
