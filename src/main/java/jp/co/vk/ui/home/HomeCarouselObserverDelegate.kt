/*
 * Polls the carousel use case while the screen is shown and the carousel is enabled, and publishes
 * each successful result through a read-only state flow. The init block combines the two flags and
 * starts or cancels a single polling job. Successes refetch every 30 seconds, and failures retry
 * after delays that double.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException
import jp.co.vk.usecase.GetCarouselUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class HomeCarouselObserverDelegate(
    private val scope: CoroutineScope,
    isScreenShow: Flow<Boolean>,
    isCarouselEnabled: Flow<Boolean>,
    private val fetcher: GetCarouselUseCase,
) {

    var job: Job? = null
    private val _value = MutableStateFlow(CarouselItemList())
    val value = _value.asStateFlow()

    init {
        // Runs on every emission of either flag once both have emitted, and each emission where
        // both are true cancels and relaunches polling, so a repeated true fetches at once.
        combine(isScreenShow, isCarouselEnabled) { screenShow, carouselEnabled ->
            if (screenShow && carouselEnabled) {
                start()
            } else {
                stop()
            }
        }
            .launchIn(scope)
    }

    private fun start() {
        // Cancelling first leaves one polling job in this delegate.
        stop()
        job = scope.launch {
            val delayInSeconds = 1
            // 失敗時の待ち秒数。成功したら初期値に戻す
            var retryDelaySeconds = delayInSeconds
            while (isActive) {
                val result = coroutineScope {
                    try {
                        Result.success(fetcher())
                    } catch (e: TimeoutCancellationException) {
                        Result.failure(e)
                    } catch (e: CancellationException) {
                        // Any other cancellation, such as stop() cancelling the job, ends the
                        // loop.
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }

                if (result.isSuccess) {
                    // 30秒周期で取得
                    _value.update { CarouselItemList(result.getOrThrow()) }
                    retryDelaySeconds = delayInSeconds
                    delay(30.seconds)
                } else {
                    // 1, 2, 4, ... と指数的に遅延して再試行
                    delay(retryDelaySeconds.seconds)
                    // After failures the waits run 1, 2, 4, 8 seconds, and a success resets the
                    // wait to 1.
                    retryDelaySeconds *= 2
                }
            }
        }
    }

    private fun stop() {
        job?.cancel()
        job = null
    }
}
