package jp.co.garriren.fenberex.feature.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.LogoutUseCase
import domain.AppNavigator
import domain.WebNavigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import prefs.AppPreferences
import provider.appComponent
import provider.webComponent
import store.FlowContextProvider
import webdata.WebRepository

class LiveWebTopViewModel(
    app: Application,
    private val _logout: LogoutUseCase,
    scopes: FlowContextProvider,
    private val navigator: AppNavigator,
    webNavigator: WebNavigator
) : AndroidViewModel(app) {

    private val repository: AppPreferences = app.appComponent.preferences
    private val webRepository: WebRepository = app.webComponent.webRepository

    /**
     * Starts as logged out until the first value from scopes.observe() arrives.
     */
    private val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()

    data class State(
        val isLogin: Boolean = false
    )

    val title = MutableLiveData<String>()
    val body = MutableLiveData<String>()

    internal val headerTitleUrl = MutableLiveData<HeaderTitleUrl>()
    /**
     * Same object as headerTitleUrl, not a copy. A write through either name reaches the same
     * observers.
     */
    val currentHeaderTitleUrl: MutableLiveData<HeaderTitleUrl> = headerTitleUrl

    data class HeaderTitleUrl(val title: String = "", val url: String = "")

    /**
     * Each emission replaces the whole State with the new login flag. Collection ends when
     * viewModelScope is cancelled as the ViewModel is cleared.
     */
    init {
        scopes.observe()
            .onEach { isLogin -> mutableState.value = State(isLogin) }
            .launchIn(viewModelScope)
    }
}
