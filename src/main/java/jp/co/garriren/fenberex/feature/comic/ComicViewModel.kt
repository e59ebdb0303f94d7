/*
 * Exposes the comic screen's login state and loads comic organization and detail data.
 * Collaborators are taken from the application's AppComponent when the view model is constructed.
 * Login state is a StateFlow that mirrors the settings login flow for as long as viewModelScope
 * lives. Organization data goes into a LiveData that getComicOrganizationItem reads back after
 * fetching. Failed loads are logged through AppLogHolder rather than thrown.
 */
package jp.co.garriren.fenberex.feature.comic

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ag.ComicDetailItem
import ag.ComicOrganizationItem
import ja.AppComponent
import et.AppLogHolder
import jp.co.garriren.fenberex.util.suspendRunCatching
import v.AppContainerProvider
import xh.LogoutUseCase
import oh.ComicRepository
import oh.ComicRepositoryImpl
import oh.OrganizationRepository
import oh.OrganizationRepositoryImpl
import q5.UserSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class ComicViewModel(
    application: Application,
    _logout: LogoutUseCase,
    settings: UserSettings,
    comicRepository: ComicRepositoryImpl,
    organizationRepository: OrganizationRepositoryImpl,
) : AndroidViewModel(application) {
    val logout: LogoutUseCase = _logout
    val comicRepository: ComicRepository = comicRepository
    val organizationRepository: OrganizationRepository = organizationRepository
    /**
     * Each of these properties is read from the component once, at construction, and is kept for
     * the view model's lifetime.
     */
    val comicDetailStore = (AppContainerProvider.component(application) as AppComponent).comicDetailStore
    val detailSource = (AppContainerProvider.component(application) as AppComponent).detailSource
    val authRepository = (AppContainerProvider.component(application) as AppComponent).authRepository

    init {
        // The returned container is not kept.
        AppContainerProvider.container(application)
    }

    val userPreferences = (AppContainerProvider.component(application) as AppComponent).userPreferences
    val userSession = (AppContainerProvider.component(application) as AppComponent).userSession
    val historyStore = (AppContainerProvider.component(application) as AppComponent).historyStore

    val organizationItemLiveData = MutableLiveData<ComicOrganizationItem>()

    data class State(
        val _isLogin: Boolean? = null,
    )

    val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    init {
        // Every login emission replaces the whole State, and collection stops when viewModelScope
        // is cancelled on clear.
        settings.isLoginFlow.onEach { _state.value = State(it) }.launchIn(viewModelScope)
    }

    /**
     * After a failed fetch this returns the last successful value, or null if none has loaded yet:
     * success then failure returns the first item.
     */
    suspend fun getComicOrganizationItem(): ComicOrganizationItem? {
        fetchComicOrganization()
        return organizationItemLiveData.value
    }

    suspend fun fetchComicOrganization() {
        // Assigning LiveData.value must happen on the main thread, so callers must run this on the
        // main thread.
        suspendRunCatching { comicDetailStore.organizations() }
            .onSuccess { organizationItemLiveData.value = it }
            .onFailure { AppLogHolder.add(it.toString()) }
    }

    /**
     * Any failure is logged and turned into null, so callers cannot tell an error from a missing
     * item.
     */
    suspend fun getComicDetailItem(comicId: Int): ComicDetailItem? =
        suspendRunCatching { detailSource.fetch(comicId) }
            .onFailure { AppLogHolder.add(it.toString()) }
            .getOrNull()
}
