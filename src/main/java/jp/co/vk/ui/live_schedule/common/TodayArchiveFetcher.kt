/*
 * Fetches the archive videos for one date on the given scope and publishes each successful result
 * to a state flow. Failures are only logged under the given tag and leave the last value
 * unchanged.
 */
package jp.co.vk.ui.live_schedule.common

import java.util.concurrent.CancellationException
import jp.co.vk.model.video.VkVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 指定日の archive `VkVideo` リストを取得し [archives] StateFlow に発火する共通部品。
 *
 * CancellationException のみ再 throw し、`TimeoutCancellationException` を含むその他の例外は
 * `Result.failure` として吸収してログ出力のみ行う。
 */
class TodayArchiveFetcher(
    private val scope: CoroutineScope,
    private val fetchArchives: suspend (yyyyMMdd: String) -> List<VkVideo>,
    private val logTag: String,
) {

    /**
     * Null until the first successful fetch; a failed fetch never resets it.
     */
    private val _archives = MutableStateFlow<List<VkVideo>?>(null)
    val archives: StateFlow<List<VkVideo>?> = _archives.asStateFlow()

    /**
     * Each call launches its own coroutine without cancelling earlier ones, so when calls overlap
     * the one that finishes last sets the value.
     */
    fun fetch(date: String) {
        scope.launch {
            coroutineScope {
                try {
                    Result.success(fetchArchives(date))
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
                .onSuccess { _archives.value = it }
                .onFailure { Timber.tag(logTag).w(it, "Archive fetch failed | date=$date") }
        }
    }
}
