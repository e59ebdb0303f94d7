/*
 * Keeps the notification overlay setting in step with the video screen. A false event starts a
 * coroutine that calls the use case with false every second until cancelled. A true event cancels
 * that coroutine and calls the use case once with true. At most one loop runs at a time, and
 * onCleared always ends with the overlay enabled.
 */
package jp.co.vk.ui.video

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.co.garriren.fenberex.usecase.notification.SetNotificationOverlayEnabledUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class VkVideoViewModel @Inject constructor(
    private val setNotificationOverlayEnabled: SetNotificationOverlayEnabledUseCase,
) : ViewModel() {

    sealed interface Event {
        data class NotifyNotificationOverlayEnabled(val isEnabled: Boolean): Event
    }

    override fun onCleared() {
        stopSetNotificationOverlayEnabledRepeatedly()
        setNotificationOverlayEnabled.invoke(true)
    }

    /**
     * Returns the launched Job; the work runs in viewModelScope, so events sent after the
     * ViewModel is cleared do nothing.
     */
    fun event(e: Event) = viewModelScope.launch {
        when (e) {
            is Event.NotifyNotificationOverlayEnabled -> {
                if (e.isEnabled) {
                    stopSetNotificationOverlayEnabledRepeatedly()
                    setNotificationOverlayEnabled.invoke(true)
                } else {
                    setNotificationOverlayEnabledRepeatedly()
                }
            }
        }
    }

    private var setNotificationOverlayEnabledJob: Job? = null

    private fun setNotificationOverlayEnabledRepeatedly() {
        // Cancelling any earlier job first means repeated false events, such as after recreation,
        // never leave two loops running.
        setNotificationOverlayEnabledJob?.cancel()
        setNotificationOverlayEnabledJob = viewModelScope.launch {
            while (isActive) {
                setNotificationOverlayEnabled.invoke(false)
                // While the loop runs, a change made elsewhere is overwritten with false within
                // about a second.
                delay(1.seconds)
            }
        }
    }

    private fun stopSetNotificationOverlayEnabledRepeatedly() {
        setNotificationOverlayEnabledJob?.cancel()
        setNotificationOverlayEnabledJob = null
    }
}
