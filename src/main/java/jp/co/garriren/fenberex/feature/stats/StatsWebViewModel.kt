/*
 * Handles events for the web-based stats screen: it resolves a game code into a detail action,
 * shows or opens pages through the web navigator, and goes back through the router. resolveWebUrl
 * uses isLoading in state as a guard around a UrlFetcher call. It sends OpenStatsDetail or
 * ReportError into an unlimited channel exposed as eventFlow, then clears the flag. Each
 * dispatched event runs in its own coroutine in viewModelScope.
 */
package jp.co.garriren.fenberex.feature.stats

import ad.WebUrlRequest
import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import et.AppLogHolder
import gr.UrlFetcher
import ja.AppComponent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import oh.DefaultRouter
import oh.DefaultWebNavigator
import oh.Router
import oh.WebNavigator
import v.appContainer

class StatsWebViewModel(
    application: Application,
    router: DefaultRouter,
    navigator: DefaultWebNavigator
) : AndroidViewModel(application) {

    private val router: Router = router
    private val navigator: WebNavigator = navigator

    // --- UI State ---
    data class State(
        val isLoading: Boolean = false,
    )

    // --- Event (External Input) ---
    sealed interface Event {
        data class OpenStatsDetail(val gameCode: String) : Event
        data class OpenPage(val url: String) : Event
        data class ShowPage(val title: String, val uri: Uri) : Event

        object Dismiss : Event
    }

    // --- Action ---
    sealed interface Action {
        data class OpenStatsDetail(val gameId: String) : Action
        object ReportError : Action
    }

    // UI State
    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    /**
     * With UNLIMITED capacity, send never suspends; actions queue until eventFlow is collected,
     * and each goes to one collector.
     */
    private val _event = Channel<Action>(Channel.UNLIMITED)
    val eventFlow = _event.receiveAsFlow()

    /**
     * Both values are read once at construction, so they are snapshots, not live observations.
     */
    val accountState =
        (application.appContainer() as AppComponent).accountStateFlow.value

    val webSession = (application.appContainer() as AppComponent).webSessionFlow.value

    private suspend fun resolveWebUrl(url: String) {
        // A game code that arrives while a fetch is running is dropped rather than queued. There
        // is no suspension between this check and setLoading(true), so two coroutines cannot both
        // pass it.
        if (_state.value.isLoading) {
            return
        }
        setLoading(true)
        val result = UrlFetcher.fetch(WebUrlRequest(false, null, this, url))

        // Success with gameId "g1" sends OpenStatsDetail("g1"). Success with a null gameId is
        // treated as an error and only logged at info level.
        if (result.isSuccess) {
            result.getOrNull()?.gameId?.let {
                _event.send(Action.OpenStatsDetail(it))
            } ?: run {
                _event.send(Action.ReportError)
                AppLogHolder.info("GameID is null.")
            }
        }

        // A failed result is reported the same way as a null gameId, but its exception is logged
        // at error level.
        result.exceptionOrNull()?.let {
            _event.send(Action.ReportError)
            AppLogHolder.error(it)
        }
        // Runs after either branch, so the guard above lets the next game code through.
        setLoading(false)
    }

    /**
     * イベント処理
     * <p>当メソッドを介して様々な操作の受付を行う</p>
     *
     * @param event 操作イベント
     */
    fun dispatch(event: Event) {
        viewModelScope.launch {
            when (event) {
                is Event.OpenStatsDetail -> {
                    resolveWebUrl(event.gameCode)
                }

                is Event.ShowPage -> {
                    navigator.showPage(event.title, event.uri)
                }

                is Event.OpenPage -> {
                    navigator.openPage(event.url)
                }

                Event.Dismiss -> {
                    router.back()
                }
            }

        }
    }

    /**
     * update applies copy to the current value atomically and keeps any other State fields
     * unchanged.
     */
    private fun setLoading(isLoading: Boolean) {
        _state.update {
            it.copy(
                isLoading = isLoading
            )
        }
    }
}
