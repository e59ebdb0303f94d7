/*
 * Backs a screen that shows one on-demand video group: the view sends events, and the view model
 * loads the group, toggles bookmarks and reports analytics. A group id set through an event
 * triggers a fetch, which fills the group, loading and error flows. Those flows are merged with a
 * bookmark observer into a single state flow for the view. Taps on a video become one-time effects
 * sent through a channel. A screen analytics event is sent once a group is loaded and the screen
 * is marked as showing.
 */
package jp.co.vk.ui.vod.group

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching

import javax.inject.Inject

import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.common.item.VodVideoItem
import jp.co.vk.ui.vod.common.item.map
import jp.co.vk.ui.vod.group.item.VodVideoBookmarkItem
import jp.co.vk.usecase.bookmark.ObserveVodBookmarkUseCase
import jp.co.vk.usecase.bookmark.RegisterVodBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCase

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
internal class VodVideoGroupViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val getVodVideoGroup: GetVodVideoGroupUseCase,
    private val registerVodBookmark: RegisterVodBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeVodBookmark: ObserveVodBookmarkUseCase,
) : ViewModel(), VodVideoGroup {

    /**
     * One-time actions for the view, delivered through the effect channel rather than kept in
     * state.
     */
    sealed interface Effect {
        data class ShowVideo(val videoId: String) : Effect
    }

    /**
     * Holds one observer that the view can query per video id; it maps a stored bookmark to an
     * item carrying its id, or to null when the video has no bookmark.
     */
    private val _observableBookmark =
        MutableStateFlow<VodVideoGroupObservableBookmark>(
            object : VodVideoGroupObservableBookmark {
                override fun observe(videoId: String): Flow<VodVideoBookmarkItem?> =
                    observeVodBookmark(videoId).map { bookmark ->
                        bookmark?.let { VodVideoBookmarkItem(it.id) }
                    }
            },
        )
    /**
     * An empty id means no group has been chosen yet, so both the init collector and reload skip
     * fetching.
     */
    private val _groupId = MutableStateFlow("")
    private val _vodVideoGroup = MutableStateFlow<VodVideoGroupItem?>(null)
    private val _isScreenShow = MutableStateFlow(false)
    /**
     * Re-emits whenever the loaded group or the bookmark observer changes; the group is null until
     * the first successful fetch that returns a group.
     */
    private val _data: Flow<VodVideoGroup.Data> = combine(
        _vodVideoGroup,
        _observableBookmark,
    ) { item, observeBookmark ->
        VodVideoGroup.Data(
            group = item,
            observableBookmark = observeBookmark,
        )
    }
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)

    /**
     * Until the combined flows emit, the view sees a default State.
     */
    val state: StateFlow<VodVideoGroup.State> = combine(
        _data,
        _isLoading,
        _isError,
    ) { data, isLoading, isError ->
        VodVideoGroup.State(
            data = data,
            isLoading = isLoading,
            isError = isError,
        )
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribedOrRetained,
        initialValue = VodVideoGroup.State(),
    )

    /**
     * With unlimited capacity, send never suspends, and effects sent before the view starts
     * collecting stay buffered until it does.
     */
    private val _effect = Channel<Effect>(capacity = Channel.UNLIMITED)
    val effect = _effect.receiveAsFlow()

    init {
        // A StateFlow does not re-emit a value equal to its current one, so setting the same id
        // again does not refetch; Reload is the way to fetch again.
        _groupId.onEach { groupId -> if (groupId.isNotEmpty()) fetchGroup(groupId) }
            .launchIn(viewModelScope)
        // Sends the screen event once a group is loaded while the screen is showing.
        combine(_vodVideoGroup, _isScreenShow) { group, isScreenShow ->
            if (group != null && isScreenShow) {
                val event = VkScreenEvent.VodGenre(
                    genreId = group.id,
                    title = group.name,
                )
                analytics.sendEvent(event)
            }
        }
            .launchIn(viewModelScope)
    }

    /**
     * Each event runs in its own coroutine on viewModelScope, so work started by two events can
     * interleave at suspension points.
     */
    override fun event(e: VodVideoGroup.Event) {
        viewModelScope.launch {
            when (e) {
                VodVideoGroup.Event.Reload -> reload()
                is VodVideoGroup.Event.SetGroupId -> _groupId.value = e.groupId
                is VodVideoGroup.Event.TapVideo -> {
                    val event = VkAnalyticsEvent.TapVodPlaylist(
                        screen = Param.Screen.VodList,
                        toTarget = e.item.videoId.value,
                        toTitle = e.item.title,
                        toSubTitle = e.item.caption,
                    )
                    analytics.sendEvent(event)
                    // The tap analytics event is sent before the view is told to open the video.
                    _effect.send(Effect.ShowVideo(e.item.videoId.value))
                }
                is VodVideoGroup.Event.ToggleBookmarkRegistration -> {
                    // A null bookmark means the video is not bookmarked, so it is registered by
                    // video id; otherwise the existing bookmark is removed by its bookmark id.
                    if (e.bookmark == null) {
                        suspendRunCatching { registerVodBookmark(e.item.videoId.value) }
                            .onSuccess {
                                // A false result is a refusal rather than an exception: it only
                                // logs a warning and sends no analytics. No state is changed here,
                                // so the view sees the new bookmark state only through the
                                // observer.
                                if (it) {
                                    Timber.d("ブックマーク登録 ${e.item.videoId}")
                                    sendAddBookmarkEvent(e.item)
                                } else {
                                    Timber.w("ブックマーク登録失敗 ${e.item.videoId}")
                                }
                            }
                            .onFailure(Timber::w)
                    } else {
                        suspendRunCatching { unregisterBookmark(e.bookmark.bookmarkId) }
                            .onSuccess {
                                if (it) {
                                    Timber.d("ブックマーク解除 ${e.bookmark.bookmarkId}")
                                    sendRemoveBookmarkEvent(e.item)
                                } else {
                                    Timber.w("ブックマーク解除失敗 ${e.bookmark.bookmarkId}")
                                }
                            }
                            .onFailure(Timber::w)
                    }
                }
                is VodVideoGroup.Event.SetScreenShowing -> _isScreenShow.value = e.isShowing
            }
        }
    }

    /**
     * Sets the loading flag before the call and clears it afterwards, whether the call succeeds or
     * fails.
     */
    private suspend fun fetchGroup(groupId: String) {
        _isLoading.value = true
        suspendRunCatching { getVodVideoGroup(groupId) }
            .onSuccess {
                // A null result clears the error flag but keeps the previously loaded group, if
                // there was one.
                it?.let { _vodVideoGroup.value = it.map() }
                _isError.value = false
            }
            .onFailure(Timber::w)
            .onFailure { _isError.value = true }
        // On failure the previous group also stays in place, and only the error flag marks the
        // failure.
        _isLoading.value = false
    }

    /**
     * Fetches the current group id again; unlike setting the id, this works even when the id has
     * not changed.
     */
    private suspend fun reload() {
        val groupId = _groupId.value
        if (groupId.isNotEmpty()) fetchGroup(groupId)
    }

    /**
     * Reports the same video fields as the tap event, under the add-bookmark event type.
     */
    private fun sendAddBookmarkEvent(item: VodVideoItem) {
        val event =
            VkAnalyticsEvent.TapAddBookmark(
                screen = Param.Screen.VodList,
                target = item.videoId.value,
                title = item.title,
                subTitle = item.caption,
            )
        analytics.sendEvent(event)
    }

    /**
     * Mirrors sendAddBookmarkEvent and is called only after an unregister call returns true.
     */
    private fun sendRemoveBookmarkEvent(item: VodVideoItem) {
        val event =
            VkAnalyticsEvent.TapRemoveBookmark(
                screen = Param.Screen.VodList,
                target = item.videoId.value,
                title = item.title,
                subTitle = item.caption,
            )
        analytics.sendEvent(event)
    }
}
