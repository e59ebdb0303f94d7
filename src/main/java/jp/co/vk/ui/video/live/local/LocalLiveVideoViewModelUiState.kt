/*
 * Builds the live video screen state from its data and the error and loading flags. showError
 * becomes isError, and nothing is derived or checked.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video.live.state.LiveVideoScreenState

internal class LocalLiveVideoViewModelUiState {
    suspend operator fun invoke(
        data: LiveVideoScreenData,
        showError: Boolean,
        isLoading: Boolean,
    ): LiveVideoScreenState =
        LiveVideoScreenState(
            data = data,
            isError = showError,
            isLoading = isLoading,
        )
}
