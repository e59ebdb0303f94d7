/*
 * Loads one tournament's video list through the legacy API client. It exposes the list, the
 * current video, the loading flag and any error as LiveData for the screen to observe. Login state
 * is collected from LoginStateProvider into the `state` flow for as long as viewModelScope lives.
 * `tournamentId` must be set before `loadTournament` is called. Each request's subscription is
 * kept in `compositeDisposable`, which `onCleared` disposes.
 */
package jp.co.garriren.fenberex.feature.premium.ui.tournament

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.LoginStateProvider
import event.SingleEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.garriren.fenberex.feature.premium.data.PurchaseState
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.legacy.api.Client
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.TournamentRepository
import repository.TournamentRepositoryImpl

class TournamentViewModel(application: Application, loginStateProvider: LoginStateProvider, repository: TournamentRepositoryImpl) : AndroidViewModel(application) {
    val repository: TournamentRepository = repository
    val compositeDisposable = CompositeDisposable()

    val currentVideo = MutableLiveData<Video>()
    val videos = MutableLiveData<List<Video>>()
    val isLoading = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val isPremium = MutableLiveData<Boolean>()
    val completeEvent = MutableLiveData<SingleEvent<Boolean>>()
    val purchaseStateEvent = MutableLiveData<SingleEvent<PurchaseState>>()
    val isFinished = MutableLiveData<Boolean>()
    val mutableState = MutableStateFlow(State())
    val state = mutableState.asStateFlow()
    val isBillingReady = MutableStateFlow(false)
    /**
     * loadTournament returns without making a request while this is null.
     */
    var tournamentId: Int? = null
    var currentIndex = 0
    var progress = 0.0
    var duration = 0.0
    var videoTitle: String? = null
    var videoUrl: String? = null
    /**
     * Cleared at the start of every loadTournament call, even when tournamentId is null and no
     * request follows.
     */
    var isReloadRequested = false

    init {
        // Each emitted login value replaces only isLogin in the current State. Collection stops
        // when viewModelScope is cancelled on clear.
        loginStateProvider.loginState().onEach {
            mutableState.update { state -> state.copy(isLogin = it) }
        }.launchIn(viewModelScope)

        viewModelScope.launch {}
    }

    fun loadTournament(isReload: Boolean) {
        isReloadRequested = false
        val id = tournamentId ?: return

        // The request runs on the IO scheduler and results come back on the main thread, so
        // LiveData values are set directly. isLoading goes back to false in doFinally after
        // success, error or disposal.
        val disposable = Client.getApi().getTournamentVideos(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
            .subscribe({ list ->
                videos.value = list
                // Only a reload resets the selection to the first video, or to null for an empty
                // list. A plain load keeps currentVideo as it was.
                if (isReload) {
                    currentVideo.value = list.firstOrNull()
                }
            }, { throwable ->
                error.value = throwable
            })
        // Tracking the subscription lets onCleared cancel a request that is still in flight.
        compositeDisposable.add(disposable)
    }

    /**
     * isLogin stays null until the login provider emits its first value.
     */
    data class State(val isLogin: Boolean? = null)

    override fun onCleared() {
        super.onCleared();
        compositeDisposable.dispose();
    }
}
