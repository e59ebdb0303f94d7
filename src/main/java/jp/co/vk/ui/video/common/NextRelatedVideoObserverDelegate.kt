/*
 * Fetches one recommended related video, publishes it through a StateFlow, and runs a ten-second
 * countdown that republishes the item with the remaining seconds before handing it to
 * onNextRelatedVideo. Both goToNextRelatedVideo and clearNextRelatedVideo cancel the shared
 * countdown job and reset the state to null, and a new request is served only after that.
 */
package jp.co.vk.ui.video.common

import com.fenberex.core.coroutine.suspendRunCatching
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.mapRelatedVideo
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

/**
 * 次に再生する関連動画の情報を保持するobserver
 */
class NextRelatedVideoObserverDelegate(
    private val coroutineScope: CoroutineScope,
    private val getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase,
    private val onNextRelatedVideo: (relatedVideo: NextRelatedVideoItem, isAutoTransition: Boolean) -> Unit
) {
    /**
     * Holds the running countdown coroutine so a later request, a manual transition or a clear can
     * cancel it; null when no countdown runs.
     */
    private var nextVideoCountDownJob: Job? = null

    private val _nextRelatedVideo = MutableStateFlow<NextRelatedVideoItem?>(null)
    val nextRelatedVideo: StateFlow<NextRelatedVideoItem?> = _nextRelatedVideo.asStateFlow()

    fun requestNext(
        currentLiveLocalId: String? = null,
        groupId: String? = null,
        excludeVodVideoId: String? = null,
        requestFromVod: Boolean = false
    ) = coroutineScope.launch {
        // Skips the request while an item is already held, so a pending countdown is not replaced.
        if (_nextRelatedVideo.value != null) return@launch
        suspendRunCatching {
            getMostRecommendedRelatedVideo(
                localId = currentLiveLocalId,
                groupId = groupId,
                excludeVodVideoId = excludeVodVideoId,
                requestFromVod = requestFromVod
            )
        }.onSuccess { item ->
            item ?: return@launch
            // Cancels any earlier countdown before starting a new one, so only the latest job can
            // fire the callback.
            stopCountDown()
            val mapped = item.mapRelatedVideo()
            _nextRelatedVideo.update { mapped }
            // Count down once per second, then move on to the next video automatically
            nextVideoCountDownJob = coroutineScope.launch {
                // Starting at 10, the loop delays and decrements ten times, publishing 10, 9 and
                // so on down to 0, about ten seconds in all.
                var secondsUntil = 10L
                _nextRelatedVideo.update { mapped.updateUntilNextLiveInSeconds(secondsUntil) }
                while (isActive && secondsUntil > 0) {
                    delay(1.seconds)
                    secondsUntil--
                    _nextRelatedVideo.update { mapped.updateUntilNextLiveInSeconds(secondsUntil) }
                }
                // Reached only when the loop ends without cancellation, because a cancelled delay
                // throws and skips this call.
                goToNextRelatedVideo(isAutoTransition = true)
            }
        }.onFailure { t ->
            Timber.w(t)
        }
    }

    private fun stopCountDown() {
        nextVideoCountDownJob?.cancel()
        nextVideoCountDownJob = null
    }

    fun goToNextRelatedVideo(isAutoTransition: Boolean = false) {
        stopCountDown()
        // Read before clearing because clearing sets the value to null; if nothing is held, no
        // callback is made.
        val current = _nextRelatedVideo.value
        clearNextRelatedVideo()
        current?.let { onNextRelatedVideo(it, isAutoTransition) }
    }

    fun clearNextRelatedVideo() {
        stopCountDown()
        _nextRelatedVideo.update { null }
    }
}
