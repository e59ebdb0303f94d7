/*
 * Holds the settings screen's notification ID. idFlow starts as an empty string, and init launches
 * a coroutine in viewModelScope that replaces it with the repository's value. state is built over
 * that same flow object, so it starts empty and then holds the loaded ID.
 */
package jp.co.garriren.fenberex.legacy.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingViewModel @Inject constructor(dataSource: SettingDataSource) :
    ViewModel() {

    val repository: SettingRepository = dataSource

    val idFlow: MutableStateFlow<String> = MutableStateFlow("")

    data class State(
        val notificationId: String? = null
    )

    interface UiEvent {
        object NoOp : UiEvent
    }

    val state = SettingStateHolder(idFlow)

    init {
        viewModelScope.launch {
            idFlow.value = repository.getNotificationId()
        }
    }
}
