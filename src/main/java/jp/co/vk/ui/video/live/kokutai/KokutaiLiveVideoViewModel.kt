/*
 * A ViewModel that merges the selected live item, its tracking status, feed, playback state and
 * highlights into one UI state flow, and turns UI events into state changes, a repository send,
 * analytics logs and one-shot effects. Data flows from the SelectLive event into selectedId, which
 * drives both the live loader and the feed loader. The SetEnabled event feeds isEnabled, which the
 * live loader reads. Effects go through a buffered channel for the screen to collect, and the
 * player holder is released when the ViewModel is cleared.
 */
package jp.co.vk.ui.video.live.kokutai

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import c4.WhileViewSubscribed
import gj.LiveId
import im.AnalyticsEvent
import im.AnalyticsLogger
import im.ContentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import on.AnalyticsTracker
import q5.KokutaiRepository
import qm.PlaybackState
import t5.PlayerHolder
import t5.PlayerHolderImpl
import wj.ContentRepository
import ym.KokutaiFeedLoader
import ym.KokutaiHighlightLoader
import ym.KokutaiLiveLoader
import ym.KokutaiLiveVideoUiState
import ym.LiveVideoAnalytics
import zm.LiveContent
import kotlin.time.Duration.Companion.seconds

@StabilityInferred(parameters = 0)
class KokutaiLiveVideoViewModel(
    analyticsLogger: AnalyticsLogger,
    analyticsTracker: AnalyticsTracker,
    contentRepository: ContentRepository,
    private val repository: KokutaiRepository,
    playerHolder: PlayerHolderImpl,
) : ViewModel() {

    /**
     * The field is typed as the interface, but onCleared casts it back to PlayerHolderImpl; the
     * cast holds because the constructor accepts only the implementation.
     */
    private val playerHolder: PlayerHolder = playerHolder

    private val isEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val selectedId: MutableStateFlow<LiveId?> = MutableStateFlow(null)

    /**
     * Emits null whenever selectedId is null, even if the loader still holds earlier content. It
     * emits nothing until the loader has produced a first non-null live item.
     */
    private val liveData: StateFlow<LiveContent?> = combine(
        selectedId,
        KokutaiLiveLoader(viewModelScope, isEnabled, selectedId, contentRepository).live.filterNotNull(),
    ) { id, live ->
        live.takeIf { id != null }
    }.stateIn(viewModelScope, WhileViewSubscribed, null)

    /**
     * True only when the live target is non-null and appears in the tracker's current set. For
     * example, target "a" with tracked ["a", "b"] gives true, and no live item gives false.
     */
    private val isTracked: Flow<Boolean> = combine(
        liveData.map { it?.target },
        analyticsTracker.observe().map { it.toSet() },
    ) { target, targets ->
        target != null && target in targets
    }

    private val feedLoader: KokutaiFeedLoader = KokutaiFeedLoader(
        viewModelScope,
        selectedId.filterNotNull(),
        contentRepository,
    )

    /**
     * The debounce lets a value through only after two seconds with no newer value. Stop is the
     * starting value.
     */
    private val playbackState: StateFlow<PlaybackState> = MutableStateFlow(PlaybackState.Stop)
        .debounce(2.seconds)
        .stateIn(viewModelScope, WhileViewSubscribed, PlaybackState.Stop)

    private val highlightLoader: KokutaiHighlightLoader = KokutaiHighlightLoader(
        viewModelScope,
        contentRepository,
    )

    /**
     * The outer combine returns the inner state unchanged. Because combine waits for every source
     * to emit once, uiState stays at the default KokutaiLiveVideoUiState() until all five inner
     * flows have emitted.
     */
    val uiState: StateFlow<KokutaiLiveVideoUiState> = combine(
        combine(
            liveData,
            isTracked,
            feedLoader.state,
            playbackState,
            highlightLoader.state,
        ) { live, tracked, feed, playback, highlights ->
            KokutaiLiveVideoUiState(
                live = live,
                isTracked = tracked,
                feed = feed,
                playbackState = playback,
                highlights = highlights,
            )
        },
        MutableStateFlow(false),
        MutableStateFlow(false),
    ) { state, _, _ ->
        state
    }.stateIn(viewModelScope, WhileViewSubscribed, KokutaiLiveVideoUiState())

    private val liveAnalytics: LiveVideoAnalytics = LiveVideoAnalytics(analyticsLogger, liveData)

    /**
     * The unlimited buffer means send never suspends. With receiveAsFlow, each effect goes to only
     * one collector.
     */
    private val effectChannel: Channel<Effect> = Channel(Channel.UNLIMITED)

    val effect: Flow<Effect> = effectChannel.receiveAsFlow()

    init {
        // Each time selectedId emits, isEnabled is reset to false, so a new selection starts
        // disabled until SetEnabled arrives.
        selectedId.onEach {
            isEnabled.value = false
        }.launchIn(viewModelScope)
    }

    /**
     * Each event runs in its own coroutine in viewModelScope, so a suspending send does not hold
     * up later events.
     */
    fun onEvent(event: Event) {
        viewModelScope.launch {
            when (event) {
                Event.Init -> Unit
                is Event.SelectLive -> selectedId.update { event.id?.let { LiveId(it) } }
                is Event.SetEnabled -> isEnabled.update { event.enabled }
                is Event.Appear, is Event.Disappear -> Unit
                is Event.SendTitle -> {
                    // Timeouts are reported as failures; any other cancellation propagates.
                    val result = coroutineScope {
                        try {
                            run {
                                // If there is no live item or no title, run returns early and the
                                // result is still success, with nothing sent.
                                val live = liveData.value ?: return@run
                                val title = live.title.value ?: return@run
                                repository.send(title)
                            }
                            Result.success(Unit)
                        } catch (e: TimeoutCancellationException) {
                            Result.failure(e)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }
                    // Only a failure's exception is passed to the call; success does nothing.
                    result.exceptionOrNull()?.let { et.a_2.a.j(it) }
                }
                is Event.ToggleChanged -> {
                    // With no live item, the coroutine ends here and nothing is logged.
                    val live = liveAnalytics.liveData.value ?: return@launch
                    liveAnalytics.logger.log(
                        AnalyticsEvent.Toggle(
                            ContentType.Archive,
                            live.target,
                            live.title.value,
                            live.subTitle,
                            event.checked,
                        )
                    )
                }
                is Event.HighlightTapped -> {
                    val item = event.item
                    // The analytics log needs a live item, but the OpenHighlight effect below is
                    // sent either way.
                    liveAnalytics.liveData.value?.let { live ->
                        val params = mapOf(
                            "from_target" to live.target,
                            "from_title" to live.title.value,
                            "from_sub_title" to live.subTitle,
                            "target" to item.target,
                            "title" to item.title,
                        )
                        liveAnalytics.logger.log(AnalyticsEvent.Custom("vk_highlight_list_tap", params))
                    }
                    effectChannel.send(Effect.OpenHighlight(item.target, item.title))
                }
            }
        }
    }

    /**
     * Releases the player along with the ViewModel.
     */
    override fun onCleared() {
        (this.playerHolder as PlayerHolderImpl).release()
    }
}
