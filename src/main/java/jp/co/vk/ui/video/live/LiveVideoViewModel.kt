/*
 * Decides which live broadcast type and game id the screen shows, from the observed season status
 * and the info passed to setInfo. The init block combines both sources, sets the live type for
 * each tournament status, then takes the game id from the info or, when allowed, from today's live
 * list. The view reads `state`, which merges game id, live type and loading flag. Nothing is
 * resolved until setInfo has been called, because the info flow is filtered for non-null values.
 */
package jp.co.vk.ui.video.live

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import java.util.concurrent.CancellationException
import javax.inject.Inject
import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class LiveVideoViewModel @Inject constructor(
    observeVkStatus: ObserveVkStatusUseCase,
    private val getNowOnLiveList: GetNowOnLiveListUseCase
) : ViewModel() {

    /**
     * Stays null until setInfo runs, which holds back the init combine.
     */
    private val _info = MutableStateFlow<LiveVideoInfo?>(null)
    /**
     * Starts true and is cleared only after a full combine pass, so `state` keeps reporting
     * loading until both a status and an info have arrived.
     */
    private val isLoading = MutableStateFlow(true)
    private val _gameId = MutableStateFlow<VkGameId?>(null)
    private val _liveType = MutableStateFlow<LiveType?>(null)

    /**
     * State(isLoading = true) is the value until the combined flows produce their first state.
     */
    val state: StateFlow<State> = combine(_gameId, _liveType, isLoading, ::State)
        .stateIn(viewModelScope, WhileSubscribedOrRetained, State(isLoading = true))

    /**
     * isLoading defaults to false here, so only the explicit initial value passed to stateIn
     * starts the screen in loading.
     */
    data class State(
        val gameId: VkGameId? = null,
        val liveType: LiveType? = null,
        val isLoading: Boolean = false

    )

    enum class LiveType{
        Local,
        National,
        Kokuspo,
        Jingu
    }

    init {
        // The block re-runs on every new status or info. Because the schedule searches suspend
        // inside it, the loading flag is cleared only after the fetch finishes.
        combine(observeVkStatus(), _info.filterNotNull()) { status, info ->
            when (status?.seasonStatus) {
                // Jingu and Local use a search that accepts only OnAir entries. National and
                // Kokuspo also accept Before.
                VkSeasonStatus.MeijiJinguTournament -> {
                    _liveType.update { LiveType.Jingu }
                    // An explicit game id always wins. Without one, and with the fallback flag
                    // off, the previous game id is kept.
                    if (info.gameId != null) {
                        _gameId.update { info.gameId }
                    } else if (info.showTopLiveIfParametersAreInvalid) {
                        // 今日のライブ一覧取得
                        searchTodayScheduleAndUpdateGameId()
                    }
                }

                VkSeasonStatus.NationalTournament -> {
                    _liveType.update { LiveType.National }
                    if (info.gameId != null) {
                        _gameId.update { info.gameId }
                    } else if (info.showTopLiveIfParametersAreInvalid) {
                        // 今日のライブ一覧取得
                        searchNationalTodayScheduleAndUpdateGameId()
                    }
                }

                VkSeasonStatus.LocalTournament -> {
                    _liveType.update { LiveType.Local }
                    if (info.gameId != null) {
                        _gameId.update { info.gameId }
                    } else if (info.showTopLiveIfParametersAreInvalid) {
                        // 今日のライブ一覧取得
                        searchTodayScheduleAndUpdateGameId()
                    }
                }

                VkSeasonStatus.KokuspoTournament -> {
                    _liveType.update { LiveType.Kokuspo }
                    if (info.gameId != null) {
                        _gameId.update { info.gameId }
                    } else if (info.showTopLiveIfParametersAreInvalid) {
                        // 今日のライブ一覧取得
                        searchKokuspoTodayScheduleAndUpdateGameId()
                    }
                }

                else -> {}
            }
            // Runs for unmatched statuses too, and even when no game was found, so loading can end
            // with gameId still null.
            isLoading.update { false }
            Timber.d("VKステータス ${status?.seasonStatus}")
        }.launchIn(viewModelScope)
    }

    /**
     * MutableStateFlow skips values equal to the current one, so passing an equal info does not
     * trigger a new combine pass.
     */
    fun setInfo(info: LiveVideoInfo) {
        _info.update { info }
    }

    /**
     * 今日のライブ一覧を取得して、最初に見つかった放送中のライブのゲームIDを設定する
     */
    private suspend fun searchTodayScheduleAndUpdateGameId() {
        // TimeoutCancellationException is a subclass of CancellationException, so it must be
        // caught first to count as a failure rather than be rethrown. Failures are dropped and
        // leave gameId unchanged.
        coroutineScope<Result<LiveDaySchedule?>> {
            // キャンセルは再スローし、タイムアウトとその他の例外は失敗として扱う
            try {
                Result.success(getNowOnLiveList())
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.onSuccess { schedule ->
            val item =
                schedule?.liveList?.firstOrNull { it.states?.liveState == VkLiveState.OnAir }

            // Takes the first OnAir entry. For example, from [Before A, OnAir B, OnAir C] it picks
            // B. With no match, or a null list, gameId is not touched.
            item?.let { _gameId.update { item.gameId } }
        }
    }

    /**
     * Same fetch and error handling, but an upcoming game also qualifies. For example, [Before A,
     * OnAir B] picks A, because list order decides.
     */
    private suspend fun searchNationalTodayScheduleAndUpdateGameId() {
        coroutineScope<Result<LiveDaySchedule?>> {
            try {
                Result.success(getNowOnLiveList())
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.onSuccess { schedule ->
            val item =
                schedule?.liveList?.firstOrNull { it.states?.liveState == VkLiveState.Before || it.states?.liveState == VkLiveState.OnAir}
            item?.let { _gameId.update { item.gameId } }
        }
    }
    /**
     * Matches the National search exactly and accepts both Before and OnAir entries.
     */
    private suspend fun searchKokuspoTodayScheduleAndUpdateGameId() {
        coroutineScope<Result<LiveDaySchedule?>> {
            try {
                Result.success(getNowOnLiveList())
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.onSuccess { schedule ->
            val item =
                schedule?.liveList?.firstOrNull { it.states?.liveState == VkLiveState.Before || it.states?.liveState == VkLiveState.OnAir}
            item?.let { _gameId.update { item.gameId } }
        }
    }
}
