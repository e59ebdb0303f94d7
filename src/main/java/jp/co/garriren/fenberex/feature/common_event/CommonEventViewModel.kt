/*
 * Gathers app-wide events for the screens into one state and handles the actions the screens send.
 * The init block subscribes to the maintenance and forced-update streams in viewModelScope, so
 * they run until the view model is cleared. Each emission replaces only its own dialog in the
 * state. dispatch either fetches the app setting again without the cache when a screen resumes, or
 * reports an opened push notification along with how the app was started.
 */
package jp.co.garriren.fenberex.feature.common_event

import android.app.Application

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.garriren.fenberex.usecase.analytics.push_notification.SendOpenPushNotificationUseCase
import jp.co.garriren.fenberex.usecase.app.AppMaintenance
import jp.co.garriren.fenberex.usecase.app.AppUpdate
import jp.co.garriren.fenberex.usecase.app.GetAppSettingUseCase
import jp.co.garriren.fenberex.usecase.app.ObserveAppMaintenanceUseCase
import jp.co.garriren.fenberex.usecase.app.ObserveAppUpdateUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
@HiltViewModel
class CommonEventViewModel @Inject constructor(
    application: Application,
    private val getAppSetting: GetAppSettingUseCase,
    observeAppUpdate: ObserveAppUpdateUseCase,
    observeAppMaintenance: ObserveAppMaintenanceUseCase,
    private val sendOpenPushNotification: SendOpenPushNotificationUseCase,
) : AndroidViewModel(application) {

    /** What the screens ask the view model: a screen came to the front, or was opened from a push notification. */
    sealed interface CommonEventAction {
        /**
         * Sent when a screen comes to the front; dispatch answers it by launching a fetch of the
         * app setting.
         */
        object ResumeEvent : CommonEventAction

        data class NotificationOpenedEvent(
            val pushId: String,
            val url: String,
            val title: String,
            val body: String,
            val date: String,
            val startedFromBackground: Boolean
        ) : CommonEventAction
    }

    /** A dialog the screens show: the maintenance notice (app setting) or the forced update. */
    data class DialogState(val shouldShow: Boolean = false, val title: String = "", val message: String = "")

    /**
     * The forced-update dialog; storeUrl is copied unchanged from the emitted AppUpdate.
     */
    data class UpdateState(
        val shouldShow: Boolean = false,
        val title: String = "",
        val message: String = "",
        val storeUrl: String = ""
    )

    /**
     * Both dialogs in one value; each observer in init copies only its own field, so one stream
     * never resets the other.
     */
    data class CommonEventState(
        val appSetting: DialogState = DialogState(),
        val appUpdate: UpdateState = UpdateState()
    )

    /**
     * Starts with both dialogs hidden; only this class writes it, and the screens read the
     * read-only state.
     */
    private val _state = MutableStateFlow(CommonEventState())
    val state: StateFlow<CommonEventState> = _state

    init {
        observeAppMaintenance()
            .onEach { maintenance: AppMaintenance? ->
                _state.update {
                    // A null maintenance resets the dialog to the hidden default; a non-null one
                    // shows its title and message.
                    it.copy(appSetting = maintenance?.let { m -> DialogState(true, m.title, m.message) } ?: DialogState())
                }
            }
            .launchIn(viewModelScope)
        // Same pattern as above: null hides the update dialog, a value shows it with its store
        // URL.
        observeAppUpdate()
            .onEach { update: AppUpdate? ->
                _state.update {
                    it.copy(appUpdate = update?.let { u -> UpdateState(true, u.title, u.message, u.storeUrl) } ?: UpdateState())
                }
            }
            .launchIn(viewModelScope)
    }

    /** A resume fetches the app setting again (maintenance, forced update); an opened notification is reported. */
    fun dispatch(action: CommonEventAction) {
        when (action) {
            // The returned value is discarded; in this class the state is written only by the two
            // observers in init.
            CommonEventAction.ResumeEvent -> viewModelScope.launch { getAppSetting(useCache = false) }
            is CommonEventAction.NotificationOpenedEvent -> sendOpenPushNotification { params ->
                params.pushId = action.pushId
                params.url = action.url
                params.title = action.title
                params.body = action.body
                params.date = action.date
                // Exactly one of the two state setters runs: the background state when
                // startedFromBackground is true, otherwise the non-active state.
                if (action.startedFromBackground) params.setBackgroundState() else params.setNonActiveState()
            }
        }
    }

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
}
