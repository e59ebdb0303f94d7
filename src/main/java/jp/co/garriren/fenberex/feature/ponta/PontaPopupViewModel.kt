/*
 * Drives a promotional popup: the screen sends Event values through event(), and each one is
 * handled in its own coroutine on viewModelScope. The view model answers with a nullable UiState
 * flow and with one-shot Effect values sent over a channel. Load fetches an entity and, only when
 * it is marked shown, fills the state and emits Show. Dismissing or tapping the button ends in
 * closePopup, which reports the expanded flag to the close use case and emits Hidden. The state
 * stays null until a successful Load, and every handler treats null as nothing to do.
 */
package jp.co.garriren.fenberex.feature.ponta

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider
import jp.co.garriren.fenberex.analytics.event.AnalyticsSender
import jp.co.garriren.fenberex.analytics.feature.ponta.PontaPopupTapEvent
import jp.co.garriren.fenberex.usecase.ponta.PontaCacheUseCase
import jp.co.garriren.fenberex.usecase.ponta.PontaCloseUseCase
import jp.co.garriren.fenberex.usecase.ponta.PontaLoadUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class PontaPopupViewModel(
    private val closeUseCase: PontaCloseUseCase,
    private val loadUseCase: PontaLoadUseCase,
    private val cacheUseCase: PontaCacheUseCase,
    private val analyticsSender: AnalyticsSender,
) : ViewModel() {

    /**
     * Snapshot built from the loaded entity; isExpanded always starts false and only
     * ToggleExpanded flips it, while isVisible is set false on load and this class never changes
     * it.
     */
    data class UiState(
        val imageUrl: String,
        val linkUrl: String,
        val title: String,
        val isExpanded: Boolean,
        val message: String,
        val isVisible: Boolean
    )

    sealed interface Event {
        data object Load : Event
        data object Dismiss : Event
        data object ButtonTap : Event
        data object ToggleExpanded : Event
    }

    sealed interface Effect {
        data object Show : Effect
        data object Hidden : Effect
        data class OpenUrl(val url: String) : Effect
    }

    private val _uiState = MutableStateFlow<UiState?>(null)
    val uiState: StateFlow<UiState?> = _uiState.asStateFlow()

    /**
     * Rendezvous channel: each send suspends until a collector receives it, so each effect is
     * delivered once, and the effects one handler sends arrive in order.
     */
    private val _effects = Channel<Effect>()
    val effects: Flow<Effect> = _effects.receiveAsFlow()

    private suspend fun closePopup() {
        // Read before closing so the close use case learns whether the popup was expanded; false
        // when no state was ever loaded.
        val isExpanded = _uiState.value?.isExpanded ?: false
        suspendRunCatching {
            closeUseCase.close(isExpanded)
        }
        // Sent after the close call whatever its outcome, since its result is not inspected.
        _effects.send(Effect.Hidden)
    }

    fun event(event: Event) {
        viewModelScope.launch {
            when (event) {
                // A failure is logged at info level and leaves the state untouched, as does an
                // entity whose isShown is false.
                Event.Load -> suspendRunCatching {
                    loadUseCase.load()
                }.onSuccess { entity ->
                    if (entity.isShown) {
                        _uiState.update {
                            UiState(
                                imageUrl = entity.imageUrl,
                                linkUrl = entity.linkUrl,
                                title = entity.title,
                                isExpanded = false,
                                message = entity.message,
                                isVisible = false
                            )
                        }
                        _effects.send(Effect.Show)
                        // Runs only after a collector has received the Show effect.
                        cacheUseCase.cache()
                    }
                }.onFailure(Timber::i)

                Event.Dismiss -> closePopup()
                Event.ButtonTap -> {
                    uiState.value?.let { uiState ->
                        analyticsSender.track(
                            PontaPopupTapEvent(
                                listOf(AnalyticsProvider.Firebase),
                                mapOf(
                                    "title" to uiState.title,
                                    "link_url" to uiState.linkUrl
                                ),
                                "popup_button_tap"
                            )
                        )
                    }
                    // linkUrl is non-null, so this only guards against a missing state; the URL is
                    // sent before closing, so OpenUrl reaches the screen ahead of Hidden.
                    uiState.value?.linkUrl?.let { url ->
                        _effects.send(Effect.OpenUrl(url))
                        closePopup()
                    }
                }

                Event.ToggleExpanded -> {
                    _uiState.update {
                        // Has no effect while the state is null.
                        it?.copy(isExpanded = !it.isExpanded)
                    }
                }
            }
        }
    }
}
