/*
 * Presenter extension reacting to a LiveVideoState; Refreshing stops the swipe-refresh indicator.
 */
package jp.co.garriren.fenberex.feature.live

import jp.co.garriren.fenberex.feature.live.video.LiveVideoStateHolder.LiveVideoState

suspend fun LiveWebTopWebViewPresenter.onCreate7(item: LiveVideoState) = when (item) {
    is LiveVideoState.Refreshing -> {
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
