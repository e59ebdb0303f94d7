/*
 * Tracks whether the tutorial should be shown, and turns the dialog's user events into analytics
 * and completion writes. On creation, it subscribes to the completion flag and stores its inverse
 * as isOpen in the exposed state. Each event runs in its own coroutine and, depending on its type,
 * sends analytics, stores completion as true, or both. The open flag changes only when the
 * observed flow emits, never directly from an event.
 */
package jp.co.vk.ui.tutorial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.usecase.app.ObserveTutorialCompletionStateUseCase
import jp.co.vk.usecase.app.SetTutorialCompletionStateUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TutorialViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val setTutorialCompleteState: SetTutorialCompletionStateUseCase,
    observeTutorialCompleteState: ObserveTutorialCompletionStateUseCase,
) : ViewModel() {
    /**
     * Starts with isOpen null, so collectors can tell "not yet known" apart from open or closed
     * until the first emission arrives.
     */
    private val _state: MutableStateFlow<State> = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        // Collected in viewModelScope, so the subscription lasts until the view model is cleared;
        // each emission replaces isOpen, for example completed = true gives isOpen = false.
        observeTutorialCompleteState().onEach { isCompleted ->
            _state.update {
                it.copy(
                    isOpen = !isCompleted
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Returns the launched Job; events are not serialized, so two quick taps may each send
     * analytics and each store completion.
     */
    fun event(e: Event) = viewModelScope.launch {
        when (e) {
            is Event.ShowPage -> analytics.sendEvent(VkAnalyticsEvent.ShowTutorial(step = e.pageIndex + 1))
            // Stores completion without sending any analytics, unlike the two tap events.
            Event.CompleteTutorial -> setTutorialCompleteState(true)
            // Sends the tap event before storing completion; TapAddAreaAndSchool follows the same
            // order.
            Event.TapClose -> {
                analytics.sendEvent(VkAnalyticsEvent.TapTutorialClose)
                setTutorialCompleteState(true)
            }

            Event.TapAddAreaAndSchool -> {
                analytics.sendEvent(VkAnalyticsEvent.TapTutorialAddAreaAndSchool)
                setTutorialCompleteState(true)
            }
        }
    }

    data class State(
        // true: 表示する false: 表示しない　null: 未決定
        val isOpen: Boolean? = null,
    )

    sealed interface Event {
        data class ShowPage(
            val pageIndex: Int,
        ) : Event

        object CompleteTutorial : Event
        object TapClose : Event
        object TapAddAreaAndSchool : Event
    }
}
