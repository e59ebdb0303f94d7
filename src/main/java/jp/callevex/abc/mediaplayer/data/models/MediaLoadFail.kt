/*
 * Failed load state with an optional cause; isFinish returns true.
 */
package jp.callevex.abc.mediaplayer.data.models

data class MediaLoadFail(val throwable: Throwable?, val message: String) : MediaLoadResult() {
    override fun isFinish(): Boolean {
        return true
    }
}
