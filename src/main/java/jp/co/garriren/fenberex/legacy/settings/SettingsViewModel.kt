/*
 * Holds the notification ID as a StateFlow that starts at null and is filled once, by a fetch
 * launched when the view model is created.
 */
package jp.co.garriren.fenberex.legacy.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The settings list's data: the notification ID row. */
@HiltViewModel
class SettingsViewModel @Inject constructor(private val repository: SettingDataSource) : ViewModel() {

    data class NotificationData(val notificationId: String?)

    private val _notificationData = MutableStateFlow(NotificationData(null))
    val notificationData: StateFlow<NotificationData> = _notificationData

    init {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch { _notificationData.value = NotificationData(repository.getNotificationId()) }
    }
}
