/*
 * Acts once on a finished media-load result. It cancels the given coroutine scope and marks the
 * result handled. It then either logs the failure and posts it to the view model, or initializes
 * the player and loads the app info XML.
 */
package jp.callevex.abc.mediaplayer.ui

import android.view.View

import jp.callevex.abc.mediaplayer.data.models.MediaLoadFail
import jp.callevex.abc.mediaplayer.data.models.MediaLoadResult
import jp.callevex.abc.mediaplayer.data.models.MediaLoadSuccess
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import timber.log.Timber

/**
 * mediaLoadResultの処理を担当するハンドラー
 */
class MediaLoadResultHandler(
    private val scope: CoroutineScope,
    private val fragment: MediaPlayerFragment,
    private val mediaPlayerParams: MediaPlayerParams,
) {
    /**
     * 指定されたMediaLoadResultを処理する
     * @param result 処理するMediaLoadResult
     */
    fun handle(result: MediaLoadResult) {
        // Unfinished or already-handled results return early, so a result delivered twice is
        // processed only once.
        if (!result.isFinish() || result.handled) return

        scope.cancel()
        result.handled = true
        when (result) {
            is MediaLoadFail -> {
                Timber.e(result.message)
                fragment.viewModel.postErrorMessage(result.message)
            }
            is MediaLoadSuccess -> {
                // Without a view the player is not initialized, but loadAppInfoXml still runs.
                val view: View? = fragment.view
                if (view != null) {
                    fragment.initPlayer(result.media, mediaPlayerParams, view)
                }
                fragment.loadAppInfoXml(result, mediaPlayerParams)
            }
            else -> {}
        }
    }
}
