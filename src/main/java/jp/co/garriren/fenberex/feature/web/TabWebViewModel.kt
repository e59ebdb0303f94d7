/*
 * Tracks whether the user is logged in by mirroring the event source's login flow into a state
 * flow. Collection starts at construction in viewModelScope and stops when the view model is
 * cleared. Observers read uiState, a read-only view of the same flow. The tab store, web config
 * and session are taken once at construction.
 */
package jp.co.garriren.fenberex.feature.web

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.appComponent
import app.sessionProvider
import auth.UserSession
import config.WebConfig
import di.AppComponent
import events.EventSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.TabStore
import navigation.TabStoreProvider
import navigation.WebNavigator
import session.SessionProvider
import usecase.LogoutUseCase

class TabWebViewModel(
    application: Application,
    val _logout: LogoutUseCase,
    eventSource: EventSource,
    tabStoreProvider: TabStoreProvider,
    webNavigator: WebNavigator,
) : AndroidViewModel(application) {

    val tabStore: TabStore = tabStoreProvider
    val webConfig: WebConfig = (application.appComponent() as AppComponent).webConfig()
    val session: UserSession = (application.sessionProvider() as SessionProvider).userSession
    /**
     * Starts with isLogin false until the login flow first emits.
     */
    val _uiState = MutableStateFlow(State())
    val uiState: StateFlow<State> = _uiState.asStateFlow()

    data class State(
        val isLogin: Boolean = false
    )

    init {
        // Each emission builds a fresh State; since State is a data class, an unchanged login
        // value compares equal and StateFlow does not re-emit it.
        eventSource.loginStateFlow()
            .onEach { isLogin ->
                _uiState.value = State(isLogin = isLogin)
            }
            .launchIn(viewModelScope)
    }

}
