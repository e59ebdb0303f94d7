/*
 * Tracks whether the user is logged in, for the news screen. From construction on, the flow from
 * scopes.observe() is collected in viewModelScope, and each value it emits replaces the state's
 * login flag. Preferences and the web repository are taken from the application's components when
 * the model is built.
 */
package jp.co.garriren.fenberex.feature.news

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import auth.LogoutUseCase
import domain.AppNavigator
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import prefs.AppPreferences
import provider.appComponent
import provider.webComponent
import store.FlowContextProvider
import store.Repository
import ui.NewsRepository
import webdata.WebRepository

class NewsViewModel constructor(
    app: Application,
    private val _logout: LogoutUseCase,
    scopes: FlowContextProvider,
    private val navigator: AppNavigator,
    private val authRepository: NewsRepository,
    private val authPrefs: Repository
) : AndroidViewModel(app) {

    private val preferences: AppPreferences = app.appComponent.preferences
    private val liveConfig: WebRepository = app.webComponent.webRepository

    sealed interface NewsEvent {
        object NewsEventIdle: NewsEvent
    }

    /**
     * _isLogin stays null until the first value arrives, so null means not yet known rather than
     * logged out.
     */
    data class State(
        val _isLogin: Boolean? = null
    )

    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    /**
     * With UNLIMITED capacity, send never suspends, and events sent before anyone collects are
     * kept. receiveAsFlow gives each event to one collector.
     */
    private val event = Channel<NewsEvent>(Channel.UNLIMITED)
    val eventFlow = event.receiveAsFlow()

    /**
     * Collection stops when viewModelScope is cancelled as the model is cleared.
     */
    init {
        scopes.observe()
            .onEach { isLogin -> mutableState.value = State(isLogin) }
            .launchIn(viewModelScope)
    }
}
