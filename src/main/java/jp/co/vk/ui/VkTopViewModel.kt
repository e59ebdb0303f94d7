/*
 * A Hilt view model for the top screen that turns UI events into screen state, one-shot UI effects
 * and navigation effects. Each emission of the observed status sets the tab list, and state
 * combines that list with loading and error flags, keeping its default value until the first list
 * arrives. Each event runs in its own coroutine in viewModelScope. UI effects and navigation leave
 * through two unbuffered channels, so each send suspends until a collector takes it. Sync, VOD
 * lookup and archive lookup wrap their calls in suspendRunCatching and log failures, while series
 * resolution resets its flags in a finally block.
 */
package jp.co.vk.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching

import javax.inject.Inject

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.ui.VkTop.Data
import jp.co.vk.ui.VkTop.State
import jp.co.vk.ui.VkTop.Tab
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.SyncVkDataUseCase
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCase
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class VkTopViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val syncVkData: SyncVkDataUseCase,
    observeVkStatus: ObserveVkStatusUseCase,
    private val getVodVideoGroup: GetVodVideoGroupUseCase,
    private val vkApiServiceProvider: VkApiServiceProvider,
    private val resolveNationalVodSeries: ResolveNationalVodSeriesUseCase,
) : ViewModel() {

    // resolve 連打をガードする
    private var isResolvingNationalSeries = false

    /**
     * Inputs from the screen, each handled by event() in a fresh coroutine, so several can be in
     * flight at once.
     */
    sealed interface Event {
        object SyncData : Event
        data class SelectTab(val tab: Tab) : Event
        data class SelectTabByIndex(val index: Int) : Event
        /**
         * archiveEndpoint is matched as a substring of each video's shareUrl, and localId builds
         * the group id.
         */
        data class FetchVod(val archiveEndpoint: String, val localId: String) : Event
        /**
         * movieType "1" selects the full video and "2" the highlight; any other value sends no
         * navigation.
         */
        data class FetchNationalArchive(val gameId: VkGameId, val dayId: VkDayId, val movieType: String) : Event
        data class TapShare(val screen: Param.Screen) : Event
        data class ShareCompleted(val screen: Param.Screen, val snsPlatform: String) : Event
        data class SelectVodCategory(val category: String?) : Event
        data class ResolveNationalSeries(val url: String, val movieListId: String) : Event
    }

    /**
     * Screen changes that the UI applies itself, delivered through effect.
     */
    interface Effect {
        data class SetTabIndex(val index: Int) : Effect
        data class SetVodCategory(val category: String?) : Effect
    }

    /**
     * Navigation targets, delivered through intentEffect.
     */
    sealed interface IntentEffect {
        data class ToVod(val videoId: String) : IntentEffect
        data class ToNationalArchive(val info: ArchiveVideoInfo) : IntentEffect
        data class ToNationalSeries(val videoId: String, val movieListId: String, val webUrl: String) : IntentEffect
        /** NationalSeries の API 解決に失敗した場合は WebView フォールバック */
        data class ToNationalSeriesWebView(val url: String) : IntentEffect
    }

    // 同期の成功・失敗にかかわらず、同期処理が終わると true になる
    private val _isSyncCompleted = MutableStateFlow(false)
    /**
     * Nothing here sets it back to false, so it stays true after the first syncData finishes.
     */
    val isSyncCompleted: StateFlow<Boolean> = _isSyncCompleted.asStateFlow()

    /**
     * Stays null until the status flow first emits, and filterNotNull makes both data and
     * SelectTab wait until then.
     */
    private val _tabs = MutableStateFlow<List<Tab>?>(null)
    private val _data = _tabs.filterNotNull().map { Data(it) }

    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)

    /**
     * combine emits only after every source has a value, so state keeps State() until the first
     * tab list exists.
     */
    val state: StateFlow<State> = combine(
        _data, _isLoading, _isError
    ) { dataState, lo, err ->
        State(
            data = dataState,
            isLoading = lo,
            isError = err,
        )
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, State())

    /**
     * A rendezvous channel, so send suspends until the UI collects; with receiveAsFlow, each
     * effect reaches only one collector.
     */
    private val _effect: Channel<Effect> = Channel()

    val effect: Flow<Effect> = _effect.receiveAsFlow()

    private val _intentEffect: Channel<IntentEffect> = Channel()

    val intentEffect: Flow<IntentEffect> = _intentEffect.receiveAsFlow()

    /**
     * The collection runs for as long as viewModelScope lives, so tabs are set again on every
     * status emission.
     */
    init {
        observeVkStatus()
            .onEach { status -> setupTabs(status?.seasonStatus) }
            .launchIn(viewModelScope)
    }

    fun event(e: Event) = viewModelScope.launch {
        when (e) {
            is Event.SelectTab -> {
                // Suspends until tabs exist; with the list Home, Bookmark, News, Vod,
                // AreaAndSchool, Tab.Vod gives index 3.
                val index = _tabs.filterNotNull().first().indexOf(e.tab)
                // A tab that is not in the list sends no effect.
                if (index < 0) return@launch
                _effect.send(Effect.SetTabIndex(index))
            }
            is Event.SelectTabByIndex -> _effect.send(Effect.SetTabIndex(e.index))
            is Event.FetchVod -> fetchVod(e.archiveEndpoint, e.localId)
            is Event.FetchNationalArchive -> fetchNationalArchive(e.gameId, e.dayId, e.movieType)
            is Event.TapShare -> analytics.sendEvent(
                VkAnalyticsEvent.TapShare(
                    screen = e.screen,
                )
            )
            is Event.ShareCompleted -> analytics.sendEvent(
                VkAnalyticsEvent.ShareComplete(
                    screen = e.screen,
                    snsPlatform = e.snsPlatform,
                )
            )
            is Event.SelectVodCategory -> _effect.send(Effect.SetVodCategory(e.category))
            is Event.ResolveNationalSeries -> resolveNationalSeries(e.url, e.movieListId)
            Event.SyncData -> syncData()
        }
    }

    private suspend fun resolveNationalSeries(url: String, movieListId: String) {
        // A second request that arrives while one is still suspended in the lookup returns here
        // and is dropped, not queued.
        if (isResolvingNationalSeries) return
        isResolvingNationalSeries = true
        // The same loading flag feeds state, so the screen shows progress while the lookup runs.
        _isLoading.value = true
        try {
            // A null result, or a null value, chooses the WebView fallback below.
            val resolvedVideoId = resolveNationalVodSeries(url, movieListId)?.value
            if (resolvedVideoId != null) {
                _intentEffect.send(
                    IntentEffect.ToNationalSeries(resolvedVideoId, movieListId, url),
                )
            } else {
                Timber.w("VkTopViewModel: NationalSeries resolve miss → WebView fallback - url: $url")
                _intentEffect.send(IntentEffect.ToNationalSeriesWebView(url))
            }
        } finally {
            // Runs even if the lookup throws or the coroutine is cancelled, so later requests are
            // not blocked forever.
            _isLoading.value = false
            isResolvingNationalSeries = false
        }
    }

    private suspend fun syncData() {
        Timber.d("VKデータ同期開始")
        // Both paths set the flag, so a screen waiting on isSyncCompleted moves on even when the
        // sync fails.
        suspendRunCatching { syncVkData() }
            .onSuccess {
                Timber.d("VKデータ同期完了")
                _isSyncCompleted.value = true
            }
            .onFailure {
                Timber.w("VKデータ同期失敗")
                _isSyncCompleted.value = true
            }
    }

    private suspend fun fetchVod(archiveEndpoint: String, localId: String) {
        // For example, localId "123" gives the group id "o_123_2024".
        val id = "o_${localId}_2024"
        // A failure is only logged, and a null group or no matching video sends nothing.
        suspendRunCatching { getVodVideoGroup(id) }
            .onFailure(Timber::w)
            .onSuccess { vod ->
                val vodId = vod?.videos
                    ?.firstOrNull { it.shareUrl.contains(archiveEndpoint) && it.videoId != null }
                    ?.videoId
                if (vodId != null) {
                    _intentEffect.send(IntentEffect.ToVod(vodId.value))
                }
            }
    }

    private suspend fun fetchNationalArchive(gameId: VkGameId, dayId: VkDayId, movieType: String) {
        // Without a service, the method returns quietly and sends nothing.
        val service = vkApiServiceProvider.provide() ?: return
        val result = suspendRunCatching { service.getArchiveList(dayId.value) }
        result.onSuccess { archives ->
            val archive = archives?.firstOrNull { it.gameId == gameId.value } ?: return@onSuccess
            val videoId = when (movieType) {
                "1" -> archive.videoId
                "2" -> archive.highlightVideoId
                else -> null
            }
            // An empty id is treated like a missing one, so no navigation is sent.
            if (!videoId.isNullOrEmpty()) {
                // Here movieType can only be "1" or "2", because any other value left videoId null
                // above.
                val videoType = when (movieType) {
                    "1" -> ArchiveVideoInfo.VideoType.NoCut
                    "2" -> ArchiveVideoInfo.VideoType.Highlight
                    else -> ArchiveVideoInfo.VideoType.NoCut
                }
                _intentEffect.send(
                    IntentEffect.ToNationalArchive(
                        ArchiveVideoInfo(
                            dayId = dayId,
                            gameId = gameId,
                            prioritizedVideoId = VkVideoId(videoId),
                            additionalInfo = ArchiveVideoInfo.AdditionalInfo(
                                videoType = videoType,
                            ),
                        ),
                    ),
                )
            }
        }.onFailure { Timber.w(it, "Failed to fetch national archive") }
    }

    /**
     * Sets the same fixed list of five tabs on every call. MutableStateFlow drops values equal to
     * the current one, so repeated calls do not emit new data.
     */
    private fun setupTabs(s: VkSeasonStatus?) {
        val tabs = listOf(
            Tab.Home,
            Tab.Bookmark,
            Tab.News,
            Tab.Vod,
            Tab.AreaAndSchool,
        )
        _tabs.value = tabs
    }
}
