/*
 * Keeps a live game score for the UI by running two child coroutines under one job. One polls the
 * today-score use case every 30 seconds and retries failures after a doubling delay. The other
 * collects the observe use case and maps each model into the state flow. startObserve cancels any
 * earlier job first, so repeated calls never leave two loops running, and stopObserve cancels both
 * children at once.
 */
package jp.co.vk.ui.video.live.national

import com.fenberex.core.coroutine.suspendRunCatching
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.mapLiveGameScoreItem
import jp.co.vk.usecase.national.GetNationalTodayGameScoreUseCase
import jp.co.vk.usecase.national.ObserveNationalGameScoreUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class NationalGameScoreObserverDelegate(
    private val scope: CoroutineScope,
    private val getGameScore: GetNationalTodayGameScoreUseCase,
    private val observeGameScore: ObserveNationalGameScoreUseCase
) {
    /**
     * Starts as null and becomes null again whenever the observed model is null; stopping does not
     * reset it.
     */
    private val _gameScore: MutableStateFlow<LiveGameScoreItem?> = MutableStateFlow(null)
    val gameScore: StateFlow<LiveGameScoreItem?> = _gameScore.asStateFlow()

    private var observingJob: Job? = null

    fun startObserve() {
        stopObserve()
        observingJob = scope.launch {
            launch {
                // 直近の情報を取得
                val interval = 30.seconds
                val initialReputationCount = 1
                var reputationCount = 1
                while (isActive) {
                    val result = fetchGameScore()
                    if (result) {
                        delay(interval)
                        reputationCount = initialReputationCount
                    } else {
                        // retry with a doubling delay in seconds
                        delay(reputationCount.seconds)
                        // Failures wait 1, 2, 4, 8 seconds and so on with no cap; any success
                        // resets the wait to 1.
                        reputationCount *= 2
                    }
                }
            }
            launch {
                observeGameScore().collect { model ->
                    _gameScore.update {
                        model?.mapLiveGameScoreItem(false)
                    }
                }
            }
        }
    }

    fun stopObserve() {
        observingJob?.cancel()
        observingJob = null
    }

    /**
     * True only when the use case call succeeds, so the loop chooses the 30-second wait or a
     * retry.
     */
    private suspend fun fetchGameScore(): Boolean =
        suspendRunCatching {
            getGameScore()
        }.onSuccess {
            Timber.d("getGameScore")
        }.onFailure {
            Timber.w(it, "getGameScore")
        }.isSuccess
}
