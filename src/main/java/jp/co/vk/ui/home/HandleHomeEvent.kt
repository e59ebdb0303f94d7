/*
 * Routes each home screen event to the view model: some only update state flows such as the switch
 * type, tab and visibility flags, others send analytics and one-shot effects through _effect.
 * National series taps first resolve a series ID while loading is shown, guarded against
 * overlapping runs.
 */
package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.item.NewsAndVideoTab
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import kotlinx.coroutines.flow.update

/**
 * ホーム画面のイベントを処理する。
 */
suspend fun HomeViewModel.handleHomeEvent(e: Home.Event) {
            when (e) {
                Home.Event.Reload -> fetchInitialData()
                is Home.Event.Tap -> event(e)
                is Home.Event.ShowNews -> {
                    // Analytics is sent before the effect, recording the tapped news URL and
                    // title.
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapHomeNews(
                            e.item.destinationUrl,
                            e.item.title
                        )
                    )
                    _effect.send(HomeViewModel.Effect.ShowNews(e.item))
                }
                is Home.Event.ChangeSwitchList -> {
                    _selectedSwitchType.update { e.type }
                    // Keeps the tab in step with the switch list: News maps to the News tab, every
                    // other type to Video.
                    if (e.type == HomeSwitchList.Type.News) {
                        _selectedTab.update { NewsAndVideoTab.News }
                    } else {
                        _selectedTab.update { NewsAndVideoTab.Video }
                    }
                }
                is Home.Event.SetScreenShow -> _isScreenShowing.update { e.isShowing }
                is Home.Event.SetPageShow -> _isPageShowing.update { e.isShowing }
                is Home.Event.ShowMore -> _effect.send(HomeViewModel.Effect.ShowMore(e.selectedType))
                is Home.Event.NavigateToVodCategory -> {
                    analytics.sendEvent(VkAnalyticsEvent.TapHomeCarousel(e.target, ""))
                    _effect.send(HomeViewModel.Effect.NavigateToVodCategory(e.category, e.target))
                }
                is Home.Event.NavigateToVideoSeries -> {
                    _effect.send(HomeViewModel.Effect.NavigateToVideoSeries(e.movieId, e.movieListId, e.url))
                }
                is Home.Event.NavigateToNationalSeries -> {
                    // While a resolution is running, repeated taps return at once until the
                    // finally block clears the flag.
                    if (isResolvingNationalSeries) return
                    isResolvingNationalSeries = true
                    _isLoading.update { true }
                    try {
                        val seriesId = resolveNationalVodSeries(e.url, e.movieListId)
                        // A null result sends no navigation effect, so the user stays on home.
                        if (seriesId != null) {
                            _effect.send(HomeViewModel.Effect.NavigateToVideoSeries(seriesId.value, e.movieListId, e.url))
                        }
                    } finally {
                        // Runs even if resolution throws or is cancelled, so the loading indicator
                        // and guard flag never stay set.
                        _isLoading.update { false }
                        isResolvingNationalSeries = false
                    }
                }
            }
        }
