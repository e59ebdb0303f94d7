/*
 * Maps each view event to work on StatsDetailViewModel. Fetch requests are emitted into
 * refreshRequests rather than fetched directly. Item, share and banner clicks become UiEffect
 * values sent on eventChannel for the UI to act on.
 */
package jp.co.garriren.fenberex.feature.stats.detail

internal suspend fun StatsDetailViewModel.handleViewEvent(viewEvent: StatsDetailViewModel.ViewEvent) {
    when (viewEvent) {
        is StatsDetailViewModel.ViewEvent.FetchData -> {
            refreshRequests.emit(
                StatsDetailViewModel.FetchDataEvent(
                    gameId = viewEvent.gameId,
                    showFetchingDataMessage = viewEvent.showFetchingDataMessage,
                )
            )
        }

        is StatsDetailViewModel.ViewEvent.ClickItem -> eventChannel.send(
            StatsDetailViewModel.UiEffect.ShowItem(
                viewEvent.item
            )
        )

        is StatsDetailViewModel.ViewEvent.ClickShare -> {
            // Reads the current snapshot; count is null when gameDetailItem is null, and that null
            // is sent unchanged.
            val currentState = stateFlow.value
            eventChannel.send(
                StatsDetailViewModel.UiEffect.ShowCount(
                    currentState.gameDetailItem?.count
                )
            )
        }

        StatsDetailViewModel.ViewEvent.ClickBanner -> {
            // Sends nothing when there is no banner or its link is empty, for example a banner
            // whose linkUrl arrived null.
            val url = state.value.npbBannerItem?.linkUrl?.takeIf { it.isNotEmpty() } ?: return
            eventChannel.send(StatsDetailViewModel.UiEffect.ShowPage(url))
        }
    }
}
