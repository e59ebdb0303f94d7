/*
 * Polls one live video's details in a loop and exposes the mapped detail, a loading flag and an
 * error as read-only state flows. startObserve cancels any earlier loop, then calls the injected
 * fetch over and over. On success it publishes the mapped result and clears the error; on failure
 * it sets an error and keeps the last detail. stopObserve cancels the loop.
 */
package jp.co.vk.ui.video.extra_live

import java.util.concurrent.CancellationException

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.video.extra_live.item.ExtraLiveDetailItem
import jp.co.vk.ui.video.extra_live.item.mapExtraLiveDetail

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

class ExtraLiveVideoInfoObserverDelegate(
    private val scope: CoroutineScope,
    private val fetch: suspend (liveId: VkExtraLiveId, isAdultConfirmed: Boolean) -> VkVideo?,
) {
    /**
     * Holds the current loop so that starting again or stopping can cancel it.
     */
    private var observingJob: Job? = null

    private val _extraLiveDetail: MutableStateFlow<ExtraLiveDetailItem?> = MutableStateFlow(null)
    private val extraLiveDetailFlow: StateFlow<ExtraLiveDetailItem?> =
        _extraLiveDetail.asStateFlow()

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val loadingFlow: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error: MutableStateFlow<ExtraLiveVideo.Error?> = MutableStateFlow(null)

    val error: StateFlow<ExtraLiveVideo.Error?> = _error.asStateFlow()

    fun getExtraLiveDetail(): StateFlow<ExtraLiveDetailItem?> = extraLiveDetailFlow

    fun isLoading(): StateFlow<Boolean> = loadingFlow

    fun startObserve(liveId: VkExtraLiveId) {
        // Cancel first so two loops never write the same flows.
        stopObserve()
        observingJob = scope.launch {
            // Loading is set true once per start, so it covers only the first fetch; later polls
            // leave it false.
            _isLoading.value = true
            while (isActive) {
                // Timeouts are reported as failures; any other cancellation propagates.
                coroutineScope {
                    try {
                        Result.success(fetch(liveId, false))
                    } catch (e: TimeoutCancellationException) {
                        Result.failure(e)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                    .onSuccess { extraLiveVideo ->
                        _extraLiveDetail.value = extraLiveVideo?.mapExtraLiveDetail()
                        _error.value = null
                        _isLoading.value = false
                        // The next fetch comes 30 seconds after a success; cancelling during this
                        // wait ends the loop.
                        delay(30.seconds)
                    }
                    .onFailure { e ->
                        Timber.w(e)
                        _error.value = ExtraLiveVideo.Error(false)
                        _isLoading.value = false
                        // After a failure the retry comes sooner, 5 seconds later.
                        delay(5.seconds)
                    }
            }
        }
    }

    fun stopObserve() {
        // The flows keep their last values after stopping.
        observingJob?.cancel()
        observingJob = null
    }
}
