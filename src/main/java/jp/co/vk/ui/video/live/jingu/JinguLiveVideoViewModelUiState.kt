/*
 * Builds the live screen state by passing the screen data and two flags straight into
 * LiveVideoScreenState in the same order, with no checks.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video.live.state.LiveVideoScreenState

internal class JinguLiveVideoViewModelUiState :
    suspend (LiveVideoScreenData, Boolean, Boolean) -> LiveVideoScreenState {

    /**
     * The two Boolean flags share a type, so swapping them at a call site still compiles.
     */
    override suspend operator fun invoke(
        data: LiveVideoScreenData,
        coinAccountNullable: Boolean,
        coinPurchased: Boolean,
    ): LiveVideoScreenState =
        LiveVideoScreenState(
            data,
            coinAccountNullable,
            coinPurchased,
        )

}
