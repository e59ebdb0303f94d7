/*
 * Successful load state holding the loaded STRMedia; isFinish returns true.
 */
package jp.callevex.abc.mediaplayer.data.models

import jp.melrovio.streaksplayer.model.STRMedia

data class MediaLoadSuccess(val media: STRMedia) : MediaLoadResult() {
    override fun isFinish(): Boolean {
        return true
    }
}
