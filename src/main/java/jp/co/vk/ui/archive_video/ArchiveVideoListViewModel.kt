/*
 * Drives the archive video list screen: it loads the archive list when it is created and again on
 * each Reload, and merges the sort order, the loaded list and a bookmark observer into one State
 * for the UI. UI actions arrive through event, and each is handled in its own coroutine on
 * viewModelScope. Loading and error flags bracket each fetch. Navigation goes out as one-shot
 * Effect values through a buffered channel. Bookmark toggles call the register or unregister use
 * case and log analytics, but they write no state themselves.
 */
package jp.co.vk.ui.archive_video

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.ui.archive_video.item.ArchiveVideoItem
import jp.co.vk.ui.archive_video.item.ArchiveVideoItemList
import jp.co.vk.ui.archive_video.item.ArchiveVideoListBookmarkItem
import jp.co.vk.ui.archive_video.item.SortType
import jp.co.vk.ui.archive_video.item.mapToArchiveVideoList
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.usecase.archive.GetVkArchiveVideoListUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject
import timber.log.Timber

/**
 * アーカイブ動画のリスト画面ビューモデル
 */
@HiltViewModel
class ArchiveVideoListViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val getVkArchiveVideoList: GetVkArchiveVideoListUseCase,
    private val registerGameBookmark: RegisterGameBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmark: ObserveBookmarkByGameIdUseCase
) : ArchiveVideoList, ViewModel() {

    //<editor-fold desc="Bookmark">
    private val _observableBookmark = MutableStateFlow(
        object : ArchiveVideoListObservableBookmark {
            // Each emission for the game is reduced to an item holding only the bookmark id; a
            // null emission stays null, which toggleBookmark later reads as not bookmarked.
            override fun observe(gameId: String) =
                observeBookmark(gameId).map { bookmark ->
                    bookmark?.let { ArchiveVideoListBookmarkItem(it.id) }
                }
        }
    )
    //</editor-fold>

    //<editor-fold desc="並び順">
    private val _sortType = MutableStateFlow(SortType.New)
    //</editor-fold>

    //<editor-fold desc="表示データ">
    private val _archiveList = MutableStateFlow<ArchiveVideoItemList?>(null)

    /**
     * The sources are passed by position to the Data constructor, so their order must match its
     * parameters; all three are StateFlows, so combine emits as soon as it is collected and again
     * on any change.
     */
    private val _data = combine(
        flow = _sortType,
        flow2 = _archiveList,
        flow3 = _observableBookmark,
        transform = ArchiveVideoList::Data
    )
    //</editor-fold>

    //<editor-fold desc="状態">
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)

    /**
     * Until the combined flow first emits, collectors see the default State() rather than loaded
     * data.
     */
    val state: StateFlow<ArchiveVideoList.State> =
        combine(
            flow = _data,
            flow2 = _isLoading,
            flow3 = _isError,
            transform = ArchiveVideoList::State
        ).stateIn(
            scope = viewModelScope,
            started = WhileSubscribedOrRetained,
            initialValue = ArchiveVideoList.State()
        )
    //</editor-fold>

    //<editor-fold desc="効果">
    private val _effect = Channel<Effect>(Channel.UNLIMITED)

    /**
     * The channel is unbounded, so send never suspends, and effects sent while nothing collects
     * wait in the buffer; receiveAsFlow hands each effect to only one collector.
     */
    val effect: Flow<Effect> = _effect.receiveAsFlow()
    //</editor-fold>

    //<editor-fold desc="初期化">
    init {
        // Starts the first fetch at construction, before any UI collects state.
        event(ArchiveVideoList.Event.Reload)
    }
    //</editor-fold>

    //<editor-fold desc="事象">
    override fun event(e: ArchiveVideoList.Event) {
        // Each event gets its own coroutine, so a slow fetch or bookmark call does not hold up
        // later events, and two Reloads can run at the same time.
        viewModelScope.launch {
            when (e) {
                is ArchiveVideoList.Event.ChangeSortType -> _sortType.update { e.type }
                ArchiveVideoList.Event.Reload -> fetchArchiveList()
                is ArchiveVideoList.Event.ShowPage -> {
                    // The analytics event is sent before the navigation effect is queued, within
                    // the same coroutine.
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapArchiveVideo(
                            screen = Param.Screen.ArchiveList,
                            toTarget = e.item.gameId.value,
                            toTitle = e.item.title,
                            toSubTitle = e.item.caption
                        )
                    )
                    _effect.send(
                        Effect.ShowPage(
                            liveId = e.item.gameId,
                            dayId = e.item.dayId
                        )
                    )
                }
                is ArchiveVideoList.Event.ToggleBookmark -> toggleBookmark(e.item, e.bookmark)
                is ArchiveVideoList.Event.SetScreenVisibility -> if (e.isVisible) analytics.sendEvent(
                    VkScreenEvent.ArchiveList
                )
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="アーカイブ(録画済み動画)の取得">
    private suspend fun fetchArchiveList() {
        // The flag is raised before the call and lowered in finally, so it also clears when the
        // fetch fails or the coroutine is cancelled.
        _isLoading.update { true }
        try {
            suspendRunCatching {
                getVkArchiveVideoList.invoke(500)
            }.onSuccess { list ->
                _archiveList.update { list.mapToArchiveVideoList() }
                // A success clears any earlier error. On failure the list is left as it was, so
                // after one good load and one failed reload the State holds the old items with the
                // error flag true.
                _isError.update { false }
            }.onFailure { e ->
                Timber.w(e)
                _isError.update { true }
            }
        } finally {
            _isLoading.update { false }
        }
    }
    //</editor-fold>

    //<editor-fold desc="ブックマーク">
    private suspend fun toggleBookmark(
        item: ArchiveVideoItem,
        bookmark: ArchiveVideoListBookmarkItem?
    ) {
        // A null bookmark means the game has none yet, so one is registered; otherwise the
        // existing one is removed by its id.
        if (bookmark == null) {
            suspendRunCatching {
                registerGameBookmark.invoke(
                    target = VkBookmarkRegistrationTarget.GameVideo(
                        gameScheduleKey = item.gameScheduleKeyForBookmarkRegistration.value,
                        tournamentType = item.tournamentType
                    )
                )
            }.onSuccess { registered ->
                if (registered) {
                    Timber.d("ブックマーク登録 ${item.gameId}")
                    // Only a true result from the use case counts as added; a false result or a
                    // thrown error is only logged.
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapAddBookmark(
                            screen = Param.Screen.ArchiveList,
                            target = item.gameId.value,
                            title = item.title,
                            subTitle = item.caption
                        )
                    )
                } else {
                    Timber.w("ブックマーク登録失敗 ${item.gameId}")
                }
            }.onFailure { e ->
                Timber.w("ブックマーク登録失敗 ${item.gameId}")
                Timber.w(e)
            }
        } else {
            suspendRunCatching {
                unregisterBookmark.invoke(bookmark.bookmarkId)
            }.onSuccess { removed ->
                if (removed) {
                    Timber.d("ブックマーク登録解除 ${bookmark.bookmarkId}")
                    // As with registration, analytics is sent only when the use case returns true.
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapRemoveBookmark(
                            screen = Param.Screen.ArchiveList,
                            target = item.gameId.value,
                            title = item.title,
                            subTitle = item.caption
                        )
                    )
                } else {
                    Timber.w("ブックマーク登録解除失敗 ${bookmark.bookmarkId}")
                }
            }.onFailure { e ->
                Timber.w("ブックマーク登録解除失敗 ${bookmark.bookmarkId}")
                Timber.w(e)
            }
        }
    }
    //</editor-fold>

    interface Effect {
        /**
         * Carries the item's game id as liveId, together with its day id, for the page to open.
         */
        data class ShowPage(
            val liveId: VkGameId,
            val dayId: VkDayId
        ) : Effect
    }
}
