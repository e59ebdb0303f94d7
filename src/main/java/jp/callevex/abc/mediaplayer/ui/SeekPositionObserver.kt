/*
 * Collects seek positions and updates the thumbnail for each one. The thumbnail is hidden for
 * negative positions or when no cue matches. Otherwise the code sets the cue image, then the
 * position ratio and the time.
 */
package jp.callevex.abc.mediaplayer.ui

import timber.log.Timber

/**
 * シーク位置の監視を担当するオブザーバー
 */
class SeekPositionObserver(
    private val fragment: MediaPlayerFragment,
) {
    /**
     * シーク位置を監視し、サムネイル表示を更新する
     */
    suspend fun observe() {
        fragment.viewModel.seekPosition.collect { seekPos ->
            Timber.d("throttleSeekPosition seekPos:$seekPos")
            if (seekPos < 0) {
                fragment.hideThumbnail()
                return@collect
            }

            val cue = fragment.viewModel.searchForCue(seekPos)
            if (cue == null) {
                fragment.hideThumbnail()
                return@collect
            }

            fragment.updateThumbnailImage(cue, seekPos)

            val duration = fragment.mediaPlayer?.getDuration() ?: 0
            // The ratio is updated only when the duration is known and positive: 30000 of 60000
            // gives 0.5, and positions past the end are clamped to 1.
            if (duration > 0) {
                val ratio = seekPos / duration.toFloat()
                Timber.d("[throttleSeekPosition] ratio=$ratio")
                fragment.updateThumbnailPosition(minOf(ratio, 1f))
            }

            fragment.updateThumbnailTime(seekPos)
        }
    }
}
