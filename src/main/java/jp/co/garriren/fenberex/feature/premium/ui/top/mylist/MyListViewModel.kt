/*
 * Loads the premium "my list" from the API and exposes it as screen state, with errors as LiveData
 * and one-shot UI effects through a channel. Login-state emissions and FetchData intents both go
 * through getMyListPremium. It cancels any previous fetch job and launches a new coroutine that
 * marks loading, calls the API on the IO dispatcher, turns the response into title-plus-list
 * sections, then clears loading and sends a refresh-indicator effect. The isLoading flag in _state
 * and the fetchJob field are the shared state that decides whether a new request is dropped or
 * replaces the running one.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top.mylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenberex.R
import et.a_2
import jp.co.garriren.fenberex.feature.premium.data.MyListItem
import jp.co.garriren.fenberex.feature.premium.data.toLineUpVideo
import jp.co.garriren.fenberex.legacy.api.Client
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Destination
import navigation.Navigator
import user.UserRepository
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * userRepository is used only during init to subscribe to login changes; navigator is kept for the
 * login redirect.
 */
class MyListViewModel(
    application: Application,
    userRepository: UserRepository,
    private val navigator: Navigator,
) : AndroidViewModel(application) {
    data class State(
        val isLogin: Boolean? = null,
        val isLoading: Boolean = false,
        val myListItems: List<MyListItem> = emptyList(),
    )

    /**
     * Commands from the UI; isForce lets a fetch start even while isLoading is true.
     */
    sealed interface Intent2 {
        data class FetchData(val isRefresh: Boolean, val isForce: Boolean = false) : Intent2
        object LoginRequired : Intent2
    }

    sealed interface Effect {
        /**
         * The default is false, and the only send in this class uses it, so the effect hides the
         * pull-to-refresh indicator.
         */
        data class SetRefreshIndicatorVisibility(val isVisible: Boolean = false) : Effect
    }

    /**
     * Carries a new Throwable whose message is a localized string rather than the original
     * exception, so observers can show the text directly.
     */
    val errorEvents = MutableLiveData<Throwable>()

    private val _state = MutableStateFlow(State())
    val stateFlow: StateFlow<State> = _state.asStateFlow()

    /**
     * With RENDEZVOUS, send suspends until a collector takes the effect, and receiveAsFlow hands
     * each effect to a single collector.
     */
    private val _action = Channel<Effect>(Channel.RENDEZVOUS)
    val actionFlow = _action.receiveAsFlow()

    /**
     * Holds the latest fetch so the next call can cancel it before starting another.
     */
    private var fetchJob: Job? = null

    init {
        val loginStateFlow = userRepository.observeLoginState()

        // Refetch whenever the flow emits
        loginStateFlow
            .onEach {
                // Uses isRefresh = false, so the full loading indicator is shown; if a fetch
                // already holds isLoading, this emission is dropped rather than queued.
                getMyListPremium(false)
            }.launchIn(viewModelScope)
    }

    fun handleIntent(intent: Intent2) =
        when (intent) {
            is Intent2.FetchData -> getMyListPremium(intent.isRefresh, intent.isForce)
            // Only navigates; state is not touched.
            Intent2.LoginRequired -> {
                navigator.router.navigate(Destination.Login)
            }
        }

    private fun getMyListPremium(
        // Pass isRefresh flag to know if need to display loading indicator dialog
        isRefresh: Boolean,
        isForce: Boolean = false
    ) {
        // isLoading is set only for non-refresh fetches. For example, FetchData(true) while a
        // first load runs returns here, FetchData(true, true) cancels and restarts it, and any
        // call during a refresh-only fetch replaces that fetch.
        if (_state.value.isLoading && !isForce) {
            // Return if ongoing a request
            return
        }

        // A cancelled job that stops at a suspension point never reaches its own isLoading reset,
        // so the newly launched job is what clears the flag.
        fetchJob?.cancel()
        fetchJob =
            viewModelScope.launch {
                if (!isRefresh) {
                    // Show loading indicator dialog
                    _state.update {
                        it.copy(
                            isLoading = true
                        )
                    }
                }

                // Ensure job running before doing stuff
                ensureActive()

                // Fetch data from API Server.
                val res =
                    coroutineScope {
                        // Catch order matters: TimeoutCancellationException is a subclass of
                        // CancellationException, so it must be caught first to become a failure.
                        try {
                            Result.success(
                                withContext(Dispatchers.IO) {
                                    Client
                                        .getInstance()
                                        .premiumApi()
                                        .getMyList()
                                }
                            )
                        } catch (e: TimeoutCancellationException) {
                            // A timeout is reported as a failure, not as a cancellation
                            Result.failure(e)
                        } catch (e: CancellationException) {
                            // Rethrowing lets a job cancelled by a newer fetch stop quietly
                            // instead of posting an error.
                            throw e
                        } catch (e: Throwable) {
                            // Any other throwable, network errors included, becomes a failure
                            // handled below.
                            Result.failure(e)
                        }
                    }
                res
                    .onSuccess {
                        // Stops a job cancelled while the request was returning from overwriting
                        // state with stale data.
                        ensureActive()
                        val content = it.response
                        // A null response clears the list instead of keeping old items.
                        if (content == null) {
                            _state.update {
                                it.copy(myListItems = emptyList())
                            }
                        } else {
                            // Sections are built in a fixed order: watching as a horizontal row,
                            // then video passes and videos as grids, each preceded by its
                            // TitleCategory.
                            val items =
                                ArrayList<MyListItem>().apply {
                                    // A missing list still shows its section, only an empty one is skipped
                                    if (content.watching?.isEmpty() != true) {
                                        // Add HorizontalList
                                        add(MyListItem.TitleCategory(R.string.premium_my_list_watching_content))
                                        // A null list yields a title plus an empty HorizontalList.
                                        // Each entry is tagged with videoType 2 and whatVideoType
                                        // 4; the other sections use videoType 1 alone, and 2 with
                                        // 5.
                                        val e_videos =
                                            content.watching?.map { data ->
                                                data.toLineUpVideo().also { video ->
                                                    video.videoType = 2
                                                    video.whatVideoType = 4
                                                }
                                            } ?: emptyList()
                                        add(MyListItem.HorizontalList(e_videos))
                                    }

                                    if (content.videoPasses?.isEmpty() != true) {
                                        // Add GridList
                                        add(MyListItem.TitleCategory(R.string.premium_my_list_tournament))
                                        val e_videos =
                                            content.videoPasses?.map { data ->
                                                data.toLineUpVideo().also { video ->
                                                    video.videoType = 1
                                                }
                                            } ?: emptyList()
                                        add(MyListItem.GridList(e_videos))
                                    }

                                    if (content.videos?.isEmpty() != true) {
                                        // Add GridList
                                        add(MyListItem.TitleCategory(R.string.premium_my_list_viewing))
                                        val e_videos =
                                            content.videos?.map {
                                                it.toLineUpVideo().also { video ->
                                                    video.videoType = 2
                                                    video.whatVideoType = 5
                                                }
                                            } ?: emptyList()
                                        add(MyListItem.GridList(e_videos))
                                    }
                                }

                            // Replaces the whole list; copy keeps isLogin and isLoading as they
                            // are.
                            _state.update {
                                it.copy(myListItems = items)
                            }
                        }

                        a_2.a.a("Apply fetched data to State")
                    }.onFailure {
                        a_2.a.j(it)
                        // For example, UnknownHostException maps to msg_no_connection, while a
                        // timeout or an HTTP error falls to the generic communication message.
                        when (it) {
                            is UnknownHostException, is ConnectException -> {
                                errorEvents.postValue(
                                    Throwable(
                                        getApplication<Application>().getString(R.string.msg_no_connection)
                                    )
                                )
                            }

                            else -> {
                                errorEvents.postValue(
                                    Throwable(
                                        getApplication<Application>().getString(R.string.dialog_error_occurred_during_communication)
                                    )
                                )
                            }
                        }
                    }

                // Hide loading indicator dialog
                _state.update {
                    // Runs after both success and failure; for refresh fetches isLoading was never
                    // set, so this changes nothing.
                    it.copy(
                        isLoading = false
                    )
                }
                // Suspends until the UI collects the effect. isLoading is already false at this
                // point, so a later fetch is not blocked and will cancel this job if it is still
                // waiting.
                _action.send(Effect.SetRefreshIndicatorVisibility())
            }
    }
}
