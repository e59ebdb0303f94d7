/*
 * Keeps today's national live schedule up to date and attaches archive and highlight videos to it.
 * The combined flow reads the schedule state together with the two fetchers' video lists, so a
 * change in any of them rebuilds the published list. startObserveUpdate begins the fetchers' own
 * updates and a polling loop, and stopObserveUpdate cancels all three; requestUpdate triggers one
 * immediate fetch with fewer retries.
 */
package jp.co.vk.ui.live_schedule.national

import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.common.TodayLiveScheduleUpdater
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.item.mapLocalLiveCardListItem
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class NationalTodayLiveScheduleUpdateDelegate(
    private val scope: CoroutineScope,
    private val getNationalTodayGameSchedule: GetNowOnLiveListUseCase,
    getMovieList: suspend (NationalVideoListType) -> VkVideoList?,
    private val getNonArchiveGameIdList: () -> List<VkGameId>,
) : TodayLiveScheduleUpdater {

    private val _noCutMovie: MovieFetcher = MovieFetcher(scope, NationalVideoListType.NoCut, getMovieList)
    private val _highlightMovie: MovieFetcher = MovieFetcher(scope, NationalVideoListType.Highlight, getMovieList)
    /**
     * Stays null until the first successful fetch, and is set back to null if the use case returns
     * null.
     */
    private val _liveScheduleOfToday: MutableStateFlow<LocalLiveCardListItem?> = MutableStateFlow(null)

    /**
     * While the schedule is null the result is null, whatever videos have arrived.
     */
    override val liveScheduleOfToday: StateFlow<LocalLiveCardListItem?> = combine(
        _liveScheduleOfToday,
        _noCutMovie.videoList,
        _highlightMovie.videoList,
    ) { schedule, noCutMovie, highlightMovie ->
        schedule?.copy(
            items = schedule.map {
                // Only archived Game cards are enriched; every other item passes through
                // unchanged.
                if (!it.isArchive() || it !is LocalLiveCardItem.Game) return@map it
                val archiveVideoId = noCutMovie?.list
                    ?.firstOrNull { video -> video.gameIndex == it.gameIndex && video.dateyyyyMMdd() == it.dayId.value }
                    ?.videoId
                val archivedGame = if (archiveVideoId != null) {
                    it.copy(
                        movieId = archiveVideoId,
                        gameStatus = GameStatus.OpenArchive,
                    )
                } else {
                    // An archived game with no matching no-cut video ends up with movieId cleared
                    // rather than keeping whatever value it had.
                    it.copy(movieId = null)
                }
                // ハイライト動画が未設定の場合のみハイライト動画を探す
                if (highlightMovie == null || archivedGame.highlightVideoId != null) return@map archivedGame
                val highlightVideoId = highlightMovie.list
                    .firstOrNull { video -> video.gameIndex == archivedGame.gameIndex && video.dateyyyyMMdd() == it.dayId.value }
                    ?.videoId
                if (highlightVideoId != null) {
                    archivedGame.copy(
                        gameStatus = GameStatus.OpenArchive,
                        highlightVideoId = highlightVideoId,
                    )
                } else {
                    archivedGame
                }
            },
        )
    }.stateIn(scope, WhileSubscribedOrRetained, null)

    /**
     * Holds the polling loop so stopObserveUpdate can cancel it.
     */
    private var observeUpdateJob: Job? = null

    override fun startObserveUpdate() {
        // Stopping first means a repeated start cancels the previous loop instead of running two.
        stopObserveUpdate()
        _noCutMovie.startObserveUpdate()
        _highlightMovie.startObserveUpdate()
        observeUpdateJob = scope.launch {
            delay((30).seconds) // 最初は待機
            while (isActive) {
                // After a successful fetch the next poll comes in 30 seconds; after all retries
                // fail it comes in 5. With the default five attempts, a failed fetch spends
                // 1+2+4+8+16 = 31 seconds in backoff before that 5-second wait.
                val nextDelay = if (fetchLiveScheduleOfToday()) 30 else 5
                delay(nextDelay.seconds) // 再取得を試みる間隔
            }
        }
    }

    override fun stopObserveUpdate() {
        _noCutMovie.stopObserveUpdate()
        _highlightMovie.stopObserveUpdate()
        observeUpdateJob?.cancel()
        observeUpdateJob = null
    }

    override suspend fun requestUpdate(): Boolean {
        // Three attempts mean at most 1+2+4 = 7 seconds of backoff before returning false.
        return fetchLiveScheduleOfToday(maxRetryCount = 3)
    }

    private suspend fun fetchLiveScheduleOfToday(maxRetryCount: Int = 5): Boolean = coroutineScope {
        var retryDelaySeconds = 1
        repeat(maxRetryCount) {
            // Checked before each attempt so a cancelled loop issues no further requests.
            if (!isActive) return@coroutineScope false // 中断された場合はループの途中で脱出する
            suspendRunCatching {
                getNationalTodayGameSchedule()
            }.onSuccess {
                // The new schedule replaces the old one outright.
                _liveScheduleOfToday.update { _ ->
                    it?.mapLocalLiveCardListItem(
                        true,
                        getNonArchiveGameIdList(),
                    )
                }
            }.onFailure { exception ->
                Timber.w(exception)
            }.onSuccess {
                // Returns from the whole coroutineScope, ending the retries after the first
                // success.
                return@coroutineScope true
            }
            delay(retryDelaySeconds.seconds) // 1秒から2倍ずつ間隔を広げてリトライする
            retryDelaySeconds *= 2
        }
        // Reached only when every attempt failed.
        return@coroutineScope false
    }
}
