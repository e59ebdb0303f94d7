/*
 * Turns stats-screen events into one-shot actions and navigation. dispatch launches each event in
 * viewModelScope. A game code goes through resolveStatsUrl, which fetches through UrlFetcher and
 * sends OpenStatsDetail or ReportError into the channel that eventFlow exposes. A share URL is
 * passed on as OpenUrl, and Dismiss runs the logout use case before going back.
 */
package jp.co.garriren.fenberex.feature.stats

import ad.StatsUrlRequest
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import et.AppLogHolder
import gr.UrlFetcher
import ia.ApiHolder
import ja.AppComponent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import oh.DefaultRouter
import oh.Router
import q5.StatsSource
import v.apiHolder
import v.appContainer
import xh.LogoutUseCase

class StatsViewModel(
    application: Application,
    private val _logout: LogoutUseCase,
    getApiLog: StatsSource,
    router: DefaultRouter
) : AndroidViewModel(application) {

    private val router: Router = router

    /**
     * Reads value once while the view model is built, so this is a snapshot and later changes to
     * the flow do not reach it.
     */
    val accountState =
        (application.appContainer() as AppComponent).accountStateFlow.value

    private val preferences = (application.appContainer() as AppComponent).preferences


    // --- UI State ---
    data class State(
        val _isLogin: Boolean? = null,
        val isLoading: Boolean = false,
    )

    // --- Actions ---
    sealed interface Action {
        data class OpenStatsDetail(val gameId: String) : Action
        class OpenUrl(val url: String) : Action
        object ReportError : Action
    }

    // --- Event (External Input) ---
    sealed interface Event {
        data class OpenStatsDetail(val gameCode: String) : Event
        data class ChangeShareUrl(val url: String) : Event
        object Dismiss : Event
    }

    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    /**
     * A default Channel is rendezvous: send suspends until a collector of eventFlow takes the
     * action, and receiveAsFlow hands each action to only one collector.
     */
    private val _events = Channel<Action>()
    val eventFlow = _events.receiveAsFlow()

    private val api = (application.apiHolder() as ApiHolder).api

    init {

        // launchIn keeps the stats flow collected until viewModelScope is cancelled; each emitted
        // value is ignored.
        getApiLog.stats().onEach { }.launchIn(viewModelScope)
    }

    private suspend fun resolveStatsUrl(url: String) {
        // Success and failure are checked separately below; a successful result with a null gameId
        // sends nothing at all.
        val result = UrlFetcher.fetch(StatsUrlRequest(false, null, this, url))

        result.getOrNull()?.gameId?.let {
            _events.send(Action.OpenStatsDetail(it))
        }
        result.exceptionOrNull()?.let {
            _events.send(Action.ReportError)
            AppLogHolder.error(it)
        }
    }

    // Event イベントを処理
    fun dispatch(intent: Event) {
        // Each event gets its own coroutine, so events are not serialized and two game codes can
        // be resolved at the same time.
        viewModelScope.launch {
            when (intent) {
                is Event.OpenStatsDetail -> {
                    resolveStatsUrl(intent.gameCode)
                }

                is Event.ChangeShareUrl -> {
                    _events.send(Action.OpenUrl(intent.url))
                }

                Event.Dismiss -> {
                    // invoke returns a Result; on failure onSuccess skips its block, so the screen
                    // stays put and nothing is reported.
                    _logout().onSuccess {
                        router.back()
                    }
                }
            }

        }
    }
}
