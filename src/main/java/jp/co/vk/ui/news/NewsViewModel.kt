/*
 * Keeps the news screen's state and sends its analytics events. One flow holds the articles with
 * their loading and error flags; it is mapped into the state the UI collects and also triggers the
 * first fetch. Every fetch goes through one suspend function that records its outcome in that
 * flow. Page and screen visibility are combined so the screen event goes out only when both are
 * showing.
 */
package jp.co.vk.ui.news

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching

import javax.inject.Inject

import jp.co.vk.ui.news.item.ArticleItemList
import jp.co.vk.ui.news.item.map
import jp.co.vk.ui.news.state.NewsScreenDataState
import jp.co.vk.ui.news.state.NewsScreenState
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.usecase.GetVkNewsArticleUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class NewsViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val getVkNewsArticleUseCase: GetVkNewsArticleUseCase
) : ViewModel(), News {
    /**
     * Both flags start false, so no screen event is sent until the UI reports page and screen as
     * showing.
     */
    private val _isPageShow = MutableStateFlow(false)
    private val _isScreenShow = MutableStateFlow(false)

    private val _newsArticleList = MutableStateFlow(ArticleItemList())
    private val _data: Flow<NewsScreenDataState> = _newsArticleList
        .map { articleList ->
            NewsScreenDataState(articleList)
        }

    val uiState: StateFlow<NewsScreenState> = _data
        .map { data ->
            NewsScreenState(data)
        }
        .stateIn(
            scope = viewModelScope,
            started = WhileSubscribedOrRetained,
            NewsScreenState()
        )

    init {
        // distinctUntilChanged fires the event once per switch to true: page true then screen true
        // sends one event, and a repeated SetScreenShow(true) sends none.
        combine(_isPageShow, _isScreenShow) { isPageShow, isScreenShow ->
            isPageShow && isScreenShow
        }.distinctUntilChanged()
            .map { show ->
                if (show) { analytics.sendEvent(VkScreenEvent.News) }
            }
            .launchIn(viewModelScope)

        // Runs on each list change: a list with no items and no flags set starts one fetch, and
        // both the isLoading write and the later filled items make it return early.
        _newsArticleList.map { newsArticleList ->
            if (newsArticleList.items != null) return@map
            // While loading or after a failure, no fetch starts here, so failures do not loop.
            if (newsArticleList.isLoading || newsArticleList.isError) {
                return@map
            }
            fetchNewsData()
        }
            .launchIn(viewModelScope)
    }

    /**
     * Each event runs in its own coroutine so fetches can suspend; Refresh and Reload both fetch
     * even after an error.
     */
    override fun event(e: News.Event) {
        viewModelScope.launch {
            when (e) {
                is News.Event.Refresh -> fetchNewsData()
                is News.Event.Reload -> fetchNewsData()
                is News.Event.SetPageShow -> _isPageShow.update { e.isShowing }
                is News.Event.SetScreenShow -> _isScreenShow.update { e.isShowing }
                is News.Event.TapNews -> {
                    analytics.sendEvent(VkAnalyticsEvent.TapNewsContent(
                        Param.Screen.News,
                        Param.Article.News,
                        e.url,
                        e.title
                    ))
                }
            }
        }
    }

    private suspend fun fetchNewsData() {
        // A fetch in flight makes later calls return at once, so a Refresh during the first load
        // is dropped.
        if (_newsArticleList.value.isLoading) return
        _newsArticleList.update { it.copy(isLoading = true) }
        suspendRunCatching { getVkNewsArticleUseCase() }
            .onSuccess { articleList ->
                _newsArticleList.update {
                    // Success also clears the error flag left by an earlier failure.
                    it.copy(items = articleList.map(), isLoading = false, isError = false)
                }
            }
            .onFailure { error ->
                Timber.w("fetchNewsError: $error")
                // Items are left untouched, so items already shown stay in place.
                _newsArticleList.update { it.copy(isLoading = false, isError = true) }
            }
    }
}
