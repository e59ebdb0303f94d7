/*
 * Drives the bookmark screen: it mirrors an observed bookmark list into one state flow, turns UI
 * events into one-shot effects, analytics events and fetch or delete calls, and loads the list the
 * first time the screen and its page are both visible in a session. Events enter through event,
 * each in its own coroutine on viewModelScope. The list reaches state only through the flow
 * observed in init, while fetch only sets the error flag. Loading, refreshing and error flags live
 * in separate state flows that are combined with the list into Bookmark.State.
 */
package jp.co.vk.ui.bookmark

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import java.util.concurrent.CancellationException
import javax.inject.Inject
import jp.co.vk.service.notification.VkTopicSubscriber
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.usecase.bookmark.GetBookmarkListUseCase
import jp.co.vk.usecase.bookmark.IsAlreadyBookmarkListFetchedInThisSessionUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkListUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class BookmarkViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val getBookmarkList: GetBookmarkListUseCase,
    observeBookmarkList: ObserveBookmarkListUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val isAlreadyBookmarkListFetchedInThisSession: IsAlreadyBookmarkListFetchedInThisSessionUseCase,
) : ViewModel(),
    Bookmark {

    /**
     * One-shot navigation requests delivered through the effect channel instead of state, so they
     * are not replayed to a new collector.
     */
    interface Effect {
        data object ShowLiveSchedule : Effect
        data class GoToTarget(val item: BookmarkItem) : Effect
        data class GoToHighlight(val item: BookmarkItem.Game) : Effect
    }

    /**
     * Set by SetScreenShow; the screen counts as shown only while this and _isPageShowing are both
     * true.
     */
    private val _isScreenShowing = MutableStateFlow(false)

    private val _isPageShowing = MutableStateFlow(false)

    private val _isRefreshingList = MutableStateFlow(false)

    /**
     * Null means no list has been observed yet, which is distinct from an observed empty list.
     */
    private val _bookmarkList = MutableStateFlow<List<BookmarkItem>?>(null)

    /**
     * While the list is still null this yields null data, whatever the refreshing flag says, so
     * state.data stays null until the first list arrives.
     */
    private val _data = _isRefreshingList
        .combine(_bookmarkList) { isRefreshing, list ->
            val bookmarkList = list ?: return@combine null

            Bookmark.Data(
                isRefreshingList = isRefreshing,
                bookmarkList = bookmarkList,
            )
        }

    private val _isLoading = MutableStateFlow(false)

    private val _isError = MutableStateFlow(false)

    /**
     * Starts from Bookmark.State() and then reflects every change to the list or to any of the
     * three flags.
     */
    val state: StateFlow<Bookmark.State> = combine(
        _data, _isLoading, _isError
    ) { data, isLoading, isError ->
        Bookmark.State(
            data = data,
            isLoading = isLoading,
            isError = isError,
        )
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, Bookmark.State())

    /**
     * With unlimited capacity, send never suspends, and effects sent while nothing collects are
     * buffered; receiveAsFlow hands each effect to a single collector only.
     */
    private val _effect = Channel<Effect>(Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    override fun event(e: Bookmark.Event) {
        // Each event runs in its own coroutine, so a Reload can overlap a delete or the initial
        // fetch.
        viewModelScope.launch {
            when (e) {
                Bookmark.Event.Reload -> {
                    refreshList()
                }

                Bookmark.Event.ShowLiveSchedule -> {
                    _effect.send(Effect.ShowLiveSchedule)
                }

                is Bookmark.Event.ShowPage -> {
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapBookmarkVideo(
                            target = e.item.getTargetForAnalytics(),
                            title = e.item.title,
                            subTitle = e.item.caption,
                        )
                    )
                    _effect.send(Effect.GoToTarget(e.item))
                }

                is Bookmark.Event.ShowHighlight -> {
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapBookmarkVideo(
                            target = e.item.getTargetForAnalytics(),
                            title = e.item.title,
                            subTitle = e.item.caption,
                        )
                    )
                    _effect.send(Effect.GoToHighlight(e.item))
                }

                is Bookmark.Event.SetPageShow -> {
                    _isPageShowing.update { e.isVisible }
                }

                is Bookmark.Event.SetScreenShow -> {
                    _isScreenShowing.update { e.isVisible }
                }

                is Bookmark.Event.DeleteBookmark -> deleteBookmark(e.item)
            }
        }
    }

    init {
        observeBookmarkList()
            .onEach { list ->
                _bookmarkList.update {
                    // Entries whose map() returns null are dropped; a null list stays null.
                    list?.mapNotNull { it.map() }
                }
            }
            .launchIn(viewModelScope)

        // distinctUntilChanged reacts only to transitions: with the page visible, screen
        // false→true sends the screen event once, a repeated true does nothing, and hiding then
        // showing again sends it again.
        _isScreenShowing.combine(_isPageShowing) { isShown, isPageShown ->
            isShown && isPageShown
        }
            .distinctUntilChanged()
            .onEach { isShown ->
                if (isShown) {
                    Timber.d("BookmarkViewModel: isShown")
                    analytics.sendEvent(VkScreenEvent.Bookmark)
                    // Fetches only when the list has not yet been fetched in this session; later
                    // visibility still sends analytics but does not reload.
                    if (!isAlreadyBookmarkListFetchedInThisSession()) {
                        initialize()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private suspend fun fetch(
        preferCache: Boolean = true,
    ) {
        // Like runCatching, but coroutine cancellation is rethrown
        val result = coroutineScope {
            // TimeoutCancellationException is a subtype of CancellationException, so it must be
            // caught first to count as an ordinary failure; any other cancellation is rethrown so
            // the coroutine still stops.
            try {
                Result.success(getBookmarkList(preferCache))
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        // A success clears any error flag left by an earlier failed fetch.
        if (result.isSuccess) {
            Timber.d("ブックマーク取得")
            _isError.update { false }
        }
        result.exceptionOrNull()?.let {
            Timber.w(it)
            _isError.update { true }
        }
    }

    /**
     * Uses the cached path and the full-screen loading flag, unlike refreshList.
     */
    private suspend fun initialize() {
        Timber.d("BookmarkViewModel: initialize")
        _isLoading.update { true }
        fetch()
        _isLoading.update { false }
    }

    /**
     * Bypasses the cache and reports progress through the refreshing flag inside Data, leaving
     * isLoading untouched.
     */
    private suspend fun refreshList() {
        Timber.d("BookmarkViewModel: refreshList")
        _isRefreshingList.update { true }
        fetch(
            preferCache = false,
        )
        _isRefreshingList.update { false }
    }

    private suspend fun deleteBookmark(item: BookmarkItem) {
        // Only Live and Archive items carry a live id; for any other item no topic is
        // unsubscribed.
        val liveId = when (item) {
            is BookmarkItem.Live -> item.liveId.value
            is BookmarkItem.Archive -> item.liveId.value
            else -> null
        }

        // Like runCatching, but coroutine cancellation is rethrown
        coroutineScope {
            try {
                Result.success(unregisterBookmark(item.id))
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
            .onSuccess {
                // False means the unregister call reported no removal, so neither the topic
                // unsubscribe nor the analytics event happens.
                if (it) {
                    Timber.d("ブックマーク削除 ${item.id}")
                    // For liveId "123" the topic is "game_123"; a null or empty id gives no topic.
                    val topicId = liveId.nullIfEmpty()?.let { "game_$it" }
                    topicId?.let { VkTopicSubscriber.unsubscribe(it) }
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapRemoveBookmark(
                            screen = Param.Screen.Bookmark,
                            target = item.getTargetForAnalytics(),
                            title = item.title,
                            subTitle = item.caption,
                        )
                    )
                } else {
                    Timber.w("ブックマーク削除失敗 ${item.id}")
                }
            }
            .onFailure {
                Timber.w(it)
            }
    }

    /**
     * Picks the id that identifies the item in analytics: videoId for Vod, the live id's value for
     * Live and Archive.
     */
    private fun BookmarkItem.getTargetForAnalytics(): String = when (this) {
        is BookmarkItem.Vod -> videoId
        is BookmarkItem.Live -> liveId.value
        is BookmarkItem.Archive -> liveId.value
    }
}

/**
 * The string, or null when it is null or empty.
 */
private fun String?.nullIfEmpty(): String? = this?.takeIf { it.isNotEmpty() }
