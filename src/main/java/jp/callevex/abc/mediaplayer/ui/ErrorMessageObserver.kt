/*
 * Collects the view model's error messages with collectLatest and releases the fragment's player
 * for each non-null message; null values are ignored.
 */
package jp.callevex.abc.mediaplayer.ui

import kotlinx.coroutines.flow.collectLatest

/**
 * エラーメッセージ監視を担当するオブザーバー
 */
class ErrorMessageObserver(
    private val fragment: MediaPlayerFragment,
) {
    /**
     * エラーメッセージを監視し、エラー発生時の処理を実行する
     */
    suspend fun observe() {
        fragment.viewModel.errorMessage.collectLatest { message ->
            if (message != null) {
                fragment.releasePlayer()
            }
        }
    }
}
