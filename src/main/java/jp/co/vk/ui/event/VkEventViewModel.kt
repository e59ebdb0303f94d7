/*
 * Merges bookmark, prefecture and school event streams into one nullable notification item,
 * exposed to the screen as State. Each incoming event replaces the current item and restarts a
 * three-second timer that clears it. A Dismiss event cancels that timer and clears the item at
 * once. All collection and timers run in viewModelScope, so they end when the view model is
 * cleared.
 */
package jp.co.vk.ui.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmarkEvent
import jp.co.vk.model.prefecture.VkPrefectureEvent
import jp.co.vk.model.school.VkSchoolEvent
import jp.co.vk.ui.event.item.VkEventItem
import jp.co.vk.usecase.bookmark.ObserveBookmarkEventUseCase
import jp.co.vk.usecase.school.ObservePrefectureEventUseCase
import jp.co.vk.usecase.school.ObserveSchoolEventUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class VkEventViewModel @Inject constructor(
    observeBookmarkEvent: ObserveBookmarkEventUseCase,
    observePrefectureEvent: ObservePrefectureEventUseCase,
    observeSchoolEvent: ObserveSchoolEventUseCase
) : ViewModel() {

    sealed interface Event {
        data object Dismiss : Event
    }

    /**
     * Holds only the latest item, and null means nothing is shown. A StateFlow skips equal values,
     * so a repeated identical event emits no new state but still restarts the timer.
     */
    private val _events = MutableStateFlow<VkEventItem?>(null)
    val state = _events.map { State(it) }
        .stateIn(viewModelScope, WhileSubscribedOrRetained, State())

    private var dismissNotificationJob: Job? = null

    init {
        observeBookmarkEvent().onEach {
            addEvent(it.map())
        }.launchIn(viewModelScope)

        // Null values from the prefecture and school streams are dropped before mapping, so they
        // never clear or replace the item.
        observePrefectureEvent().filterNotNull().onEach {
            addEvent(it.map())
        }.launchIn(viewModelScope)

        observeSchoolEvent().filterNotNull().onEach {
            addEvent(it.map())
        }.launchIn(viewModelScope)
    }

    private fun addEvent(e: VkEventItem) {
        _events.value = e

        // Hide the notification automatically after a short delay
        dismissNotificationJob?.cancel()
        // Only the newest event's timer survives. For example, events at 0 s and 2 s keep the
        // second one visible until 5 s.
        dismissNotificationJob = viewModelScope.launch {
            delay(3.seconds)
            // Checks for cancellation after the delay, so a timer cancelled by a newer event or by
            // Dismiss does not clear the item.
            ensureActive()
            dismiss()
        }
    }

    private fun dismiss() {
        _events.value = null
    }

    /**
     * Returns the launched Job. Cancelling the timer first stops a pending timer from running
     * after the manual dismiss.
     */
    fun event(e: Event) = viewModelScope.launch {
        with(e) {
            when (this) {
                Event.Dismiss -> {
                    dismissNotificationJob?.cancel()
                    dismiss()
                }
            }
        }
    }

    data class State(
        val event: VkEventItem? = null
    )
}

/**
 * Error items carry the event's isAddEvent flag.
 */
private fun VkBookmarkEvent.map() =  when (this) {
    is VkBookmarkEvent.Add -> VkEventItem.Bookmark.Add
    is VkBookmarkEvent.Delete -> VkEventItem.Bookmark.Delete
    is VkBookmarkEvent.Error -> VkEventItem.Bookmark.Error(isAddEvent)
}

/**
 * Follow.Failure is the only case, so every prefecture event becomes the SetPrefecture error item.
 */
private fun VkPrefectureEvent.map() =  when (this) {
    VkPrefectureEvent.Follow.Failure -> VkEventItem.Follow.Error.SetPrefecture
}

/**
 * Every school event likewise maps to the SetSchool error item.
 */
private fun VkSchoolEvent.map() =  when (this) {
    VkSchoolEvent.Follow.Failure -> VkEventItem.Follow.Error.SetSchool
}
