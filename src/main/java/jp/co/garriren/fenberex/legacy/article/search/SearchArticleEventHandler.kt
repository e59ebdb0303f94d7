/*
 * Sends a screen-view analytics event when the article search view model reports the Opened or
 * Closed event, using a different screen event for each.
 */
package jp.co.garriren.fenberex.legacy.article.search

import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents

internal suspend fun SearchArticleViewModel.handleEvent(event: SearchArticleViewModel.Event) {
    when (event) {
        SearchArticleViewModel.Event.Opened -> analytics.tracker.track(ScreenViewEvents.searchScreen.event)
        SearchArticleViewModel.Event.Closed -> logger.tracker.track(ScreenViewEvents.resultScreen.event)
    }
}
