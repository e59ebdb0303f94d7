/*
 * Carries one-off events from the fragment to the activity. postEvent emits in viewModelScope, and
 * MutableSharedFlow keeps no replay, so an event emitted with no active collector is lost.
 */
package jp.co.garriren.fenberex.feature.zappingtutorial

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ZappingTutorialViewModel(application: Application) : AndroidViewModel(application) {

    private val eventFlow = MutableSharedFlow<ZappingTutorialEvent>()

    val events: SharedFlow<ZappingTutorialEvent> = eventFlow

    fun postEvent(event: ZappingTutorialEvent.FINISHED) {
        viewModelScope.launch {
            eventFlow.emit(event)
        }
    }
}
