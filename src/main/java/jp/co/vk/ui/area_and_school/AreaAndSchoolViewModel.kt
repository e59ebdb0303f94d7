/*
 * Backs the area-and-school screen by turning the observed season status into region items,
 * reporting screen views and turning taps into page-open effects. The status stream is mapped
 * through the prefecture rule and rebuilt into regions only when the derived season status
 * changes. The UI sets two visibility flags, and a combined flow reports the screen whenever both
 * become true. A tap first sends its analytics event, then queues the effect.
 */
package jp.co.vk.ui.area_and_school

import jp.co.vk.model.status.VkSeasonStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import javax.inject.Inject
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.usecase.ObserveVkStatusUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AreaAndSchoolViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
) : ViewModel() {
    sealed interface Event {
        data class TapButton(val url: String, val title: String) : Event
        data class SetPageShow(val isShowing: Boolean) : Event
        data class SetScreenShow(val isShowing: Boolean) : Event
    }

    sealed interface Effect {
        data class OpenPage(val url: String) : Effect
    }

    /**
     * The unlimited buffer means send never suspends; effects sent while nothing collects wait for
     * the next collector, and each effect goes to only one collector.
     */
    private val _effect: Channel<Effect> = Channel(Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    private val _isPageShowing = MutableStateFlow(false)
    private val _isScreenShowing = MutableStateFlow(false)
    /**
     * Starts from the items built for a null status, so regions show before the first status
     * arrives; a null status stays null rather than going through the rule.
     */
    val regions: StateFlow<List<JapanRegionItem>> =
        observeVkStatus()
            .map { it?.let { status -> AreaAndSchoolPrefectureRule.seasonStatusOf(status) } }
            .distinctUntilChanged()
            .map { it.regionItems() }
            .stateIn(viewModelScope, WhileSubscribedOrRetained, null.regionItems())

    init {
        // The screen view is reported only while both the screen and the page are visible
        combine(_isScreenShowing, _isPageShowing) { isScreenShowing, isPageShowing ->
            isScreenShowing && isPageShowing
        }
            .distinctUntilChanged()
            .onEach { isShowing ->
                if (isShowing) {
                    // Fires once per false-to-true change: showing the screen, then the page,
                    // sends one event; hiding and reshowing the page sends another.
                    analytics.sendEvent(VkScreenEvent.AreaAndSchool)
                }
            }
            .launchIn(viewModelScope)
    }

    fun event(e: Event) = viewModelScope.launch {
        when (e) {
            is Event.TapButton -> {
                analytics.sendEvent(VkAnalyticsEvent.TapLocalInfo(e.url, e.title))
                _effect.send(Effect.OpenPage(e.url))
            }

            is Event.SetPageShow -> _isPageShowing.update { e.isShowing }
            is Event.SetScreenShow -> _isScreenShowing.update { e.isShowing }
        }
    }
}

/**
 * Keeps enum order and drops regions whose item reports empty for this status.
 */
internal fun VkSeasonStatus?.regionItems(): List<JapanRegionItem> {
    return JapanRegion.entries.map { region ->
        region.mapToRegionItem(seasonStatus = this)
    }.filter { it.isNotEmpty() }
}

private fun JapanRegion.mapToRegionItem(seasonStatus: VkSeasonStatus?): JapanRegionItem {
    return JapanRegionItem(
        name = this.regionName,
        prefectures = AreaAndSchoolPrefectureRule.prefectures(
            region = this,
            seasonStatus = seasonStatus
        )
    )
}
