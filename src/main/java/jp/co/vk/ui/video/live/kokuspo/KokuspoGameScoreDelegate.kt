/*
 * Keeps a score item for one live game up to date while observation is switched on. The
 * constructor combines the game id flow with an observing flag. When the flag is on, observe
 * starts one job with two children: one polls the repository in a loop, and one collects the
 * repository's score list stream, picks the entry for the game, maps it and publishes it through
 * score. A new game id or stopObserve cancels that job through dispose.
 */
package jp.co.vk.ui.video.live.kokuspo

import java.util.concurrent.CancellationException
import jp.co.vk.model.VkGameId
import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.repository.VkKokuspoRepository
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

class KokuspoGameScoreDelegate(
    private val scope: CoroutineScope,
    gameId: Flow<VkGameId>,
    private val repo: VkKokuspoRepository,
) {

    private var _observeJob: Job? = null

    private val _score: MutableStateFlow<LiveGameScoreItem?> = MutableStateFlow(null)
    val score: StateFlow<LiveGameScoreItem?> = _score.asStateFlow()

    private val _isObserving = MutableStateFlow(false)

    init {
        // Runs again whenever the game id or the flag changes. A StateFlow update to an equal
        // value emits nothing, so calling startObserve twice does not restart polling.
        combine(gameId, _isObserving) { gameId, isObserving ->
            if (isObserving) observe(gameId) else dispose()
        }
            .launchIn(scope)
    }

    fun startObserve() {
        _isObserving.update { true }
    }

    fun stopObserve() {
        _isObserving.update { false }
    }

    private fun observe(gameId: VkGameId) {
        // Cancelling first keeps at most one polling loop and one collector alive at a time.
        dispose()
        _observeJob = scope.launch {
            launch {
                // Poll every 30 seconds; after a failure retry with a doubling delay.
                var retry = 1
                while (isActive) {
                    val ok = fetch()
                    if (ok) {
                        retry = 1
                        delay(30.seconds)
                    } else {
                        // Three failures in a row wait 1, 2 and 4 seconds; one success resets
                        // retry to 1 and then waits 30 seconds.
                        delay(retry.seconds)
                        retry *= 2
                    }
                }
            }
            launch {
                repo.observeGameScoreList()
                    .filterNotNull()
                    .collect { gameScores ->
                        gameScores.find { it.gameId == gameId }?.let { gameScore ->
                            _score.update { gameScore.map(gameId.value) }
                        }
                    }
            }
        }
    }

    private fun dispose() {
        // Cancelling the parent job also cancels both child coroutines.
        _observeJob?.cancel()
        _observeJob = null
    }

    private suspend fun fetch(): Boolean {
        val result = coroutineScope {
            try {
                Result.success(repo.getGameScoreList())
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        // The fetched list is discarded here. Only whether getGameScoreList threw decides the
        // Boolean, and _score changes only through the collector in observe.
        return result
            .onSuccess {
                Timber.d("getGameScore")
            }
            .onFailure { e ->
                Timber.w(e, "getGameScore")
            }
            .isSuccess
    }
}

/**
 * The note is always shown here, and the caller's gameId is used rather than anything read from the
 * score.
 */
private fun VkKokuspoGameScore.map(
    gameId: String
): LiveGameScoreItem {
    return LiveGameScoreItem(
        gameId = gameId,
        topTeam = topTeam.map(),
        bottomTeam = bottomTeam.map(),
        displayInningCount = displayInningCount,
        showNote = true,
    )
}

private fun VkKokuspoGameScore.Team.map(): LiveGameScoreItem.Team {
    return LiveGameScoreItem.Team(
        displayName = name,
        totalScore = totalScore,
        scoreList = inningList.map {
            // Only each inning's score is carried over; the inning video id is always null.
            LiveGameScoreItem.Score(
                it.score,
                null,
            )
        }.let {
            LiveGameScoreItem.ScoreList(it)
        },
    )
}
