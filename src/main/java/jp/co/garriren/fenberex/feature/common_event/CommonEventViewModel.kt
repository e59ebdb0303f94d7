package jp.co.garriren.fenberex.feature.common_event

import android.app.Application

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import db.CommonEventState

import ja.AppComponent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import mh.EventSource
import mh.EventSourceImpl

import uh.EventFlowProvider
import uh.PushTokenStore

import za.AppContainerOwner

@StabilityInferred(parameters = 0)
class CommonEventViewModel(
    application: Application,
    source: EventSourceImpl,
) : AndroidViewModel(application) {

    sealed interface Event {
        object Empty : Event

        @StabilityInferred(parameters = 1)
        data class OpenPushNotification(
            val pushId: String,
            val url: String,
            val title: String,
            val body: String,
            val date: String,
            val startedFromBackground: Boolean
        ) : Event
    }

    val eventSource: EventSource = source
    /**
     * This throws ClassCastException unless the Application implements AppContainerOwner and its
     * container is an AppComponent.
     */
    private val pushTokenStore: PushTokenStore =
        ((application as AppContainerOwner).appContainer() as AppComponent).pushTokenStore.value
    private val eventFlowProvider: EventFlowProvider =
        ((application as AppContainerOwner).appContainer() as AppComponent).eventFlowProvider.value

    /**
     * Starts with CommonEventState(0) so collectors get a value before any event arrives.
     */
    private val _eventFlow = MutableStateFlow<CommonEventState>(CommonEventState(0))
    val eventFlow: MutableStateFlow<CommonEventState> = _eventFlow

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared. The
        // StateFlow skips a value equal to the current one.
        eventFlowProvider()
            .onEach { _eventFlow.emit(it) }
            .launchIn(viewModelScope)
    }
}
