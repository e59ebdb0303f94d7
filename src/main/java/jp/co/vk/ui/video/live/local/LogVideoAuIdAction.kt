/*
 * Records an AuIdLog.Video entry through commitAuId for the view model's current live item, using
 * the given start time and elapsed seconds as the duration.
 */
package jp.co.vk.ui.video.live.local

import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.auid.service.model.AuIdLog
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

internal class LogVideoAuIdAction(private val viewModel: LocalLiveVideoViewModel) {
    suspend operator fun invoke(
        startAt: OffsetDateTime,
        currentSeconds: Int,
    ) {
        // Failures, including a missing current item, are logged as warnings rather than thrown.
        suspendRunCatching {
            // The item is read at call time, so the id and title logged belong to whichever item
            // is current then.
            val item = viewModel._currentLiveItem.value!!
            // The URL is built from the item id; for example, id 42 gives /live/42/.
            viewModel.commitAuId(
                AuIdLog.Video(
                    startAt = startAt,
                    duration = currentSeconds,
                    url = "/live/${item.id}/",
                    title = item.title,
                ),
            )
        }.onFailure {
            Timber.w(it)
        }
    }
}
