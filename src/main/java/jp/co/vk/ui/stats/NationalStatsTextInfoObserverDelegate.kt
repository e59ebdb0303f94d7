/*
 * Polls stats for one game and exposes them as text info, with matching inning videos attached.
 * While observing is switched on and a game id is set, one job fetches on the given dispatcher and
 * stores the mapped inning results. Those results are combined with the inning video lists, then
 * with the playing video id, to build textInfo. startObserve and stopObserve only flip a flag; the
 * combine in init starts or cancels the job.
 */
package jp.co.vk.ui.stats

import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.national.stats.NationalStatsTextInfo
import jp.co.vk.ui.stats.item.NationalStatsTextInfoItem
import jp.co.vk.ui.stats.item.mapNationalStatsTextInfoItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class NationalStatsTextInfoObserverDelegate(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val fetch: suspend (gameId: VkGameId) -> NationalStatsTextInfo?,
    gameId: StateFlow<VkGameId?>,
    inningVideoId: StateFlow<VkVideoId?>,
    inningScoreLists: Flow<NationalStatsTextInfoItem.InningVideoLists?>,
) {
    /**
     * At most one fetch job is held; observe cancels the previous job before launching a new one.
     */
    private var observingJob: Job? = null
    private val _isObserving = MutableStateFlow(false)
    private val _inningResultsList: MutableStateFlow<NationalStatsTextInfoItem.InningResultsList?> =
        MutableStateFlow(null)

    val textInfo: Flow<NationalStatsTextInfoItem?>

    /**
     * Emits null until a fetch stores non-null results, and emits again whenever the results or
     * the video lists change.
     */
    private val _inningVideoIdMappedResultsList: Flow<NationalStatsTextInfoItem.InningResultsList?> =
        _inningResultsList.combine(inningScoreLists) { resultList, videoLists ->
            resultList?.run {
                copy(
                    innings = videoLists?.let { lists ->
                        innings.map { results ->
                            // Attach the video of the matching inning half, if any
                            val video = results.run {
                                lists.get(inning, isTop())
                            }
                            // Innings without a matching video keep their existing video id.
                            video?.let { results.copy(inningVideoId = it.videoId) } ?: results
                        }
                    } ?: innings
                )
            }
        }

    init {
        // The item is null whenever the results list is null, so a null fetch result also clears
        // textInfo.
        this.textInfo = inningVideoId.combine(_inningVideoIdMappedResultsList) { videoId, resultsList ->
            resultsList?.run {
                NationalStatsTextInfoItem(inningResultsList = resultsList, playingInningVideoId = videoId)
            }
        }

        // StateFlows always hold a value, so this runs at once. A new id while observing cancels
        // the old job and starts one for that id.
        gameId.combine(_isObserving) { id, isObserving ->
            if (isObserving && id != null) {
                observe(id)
            } else {
                cancel()
            }
        }.launchIn(scope)
    }

    fun startObserve() {
        _isObserving.value = true
    }

    fun stopObserve() {
        _isObserving.value = false
    }

    /**
     * Being public, it can be called directly. Any later id or flag change then cancels or
     * replaces that job.
     */
    fun observe(id: VkGameId) {
        cancel()
        observingJob = scope.launch {
            repeatFetcher(
                fetcher = {
                    withContext(dispatcher) {
                        fetch(id)
                    }
                },
                onSuccess = { info: NationalStatsTextInfo? ->
                    _inningResultsList.value = info?.mapNationalStatsTextInfoItem()
                },
            )
        }
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    private fun cancel() {
        observingJob?.cancel()
        observingJob = null
    }
}
