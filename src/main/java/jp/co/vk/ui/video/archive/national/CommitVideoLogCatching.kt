/*
 * Reports a watched archive video as an AuIdLog.Video through the view model, capturing failures
 * in a Result while letting cancellation escape.
 */
package jp.co.vk.ui.video.archive.national

import com.fenberex.feature.auid.service.model.AuIdLog
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import org.threeten.bp.OffsetDateTime

internal suspend fun commitVideoLogCatching(
    propagateTimeoutCancellationException: Boolean,
    viewModel: NationalTournamentArchiveVideoViewModel,
    startAt: OffsetDateTime,
    currentSeconds: Int
) = kotlin.runCatching {
    // The !! throws when no archive is loaded, and runCatching turns that into a failed Result.
    val archive = viewModel._currentArchive.value!!
    val stream = when (viewModel._videoTag.value) {
        ArchiveVideoTag.Inning -> "inning"
        ArchiveVideoTag.Highlight -> "highlight"
        ArchiveVideoTag.NoCut -> "nocut"
        null -> null
    }
    // With no tag selected nothing is logged, and the Result is still a success.
    if (stream != null) {
        // Example: a Highlight tag and archive id 42 give the url /highlight/42/.
        viewModel.commitAuId(
            AuIdLog.Video(
                startAt = startAt,
                duration = currentSeconds,
                url = "/$stream/${archive.id}/",
                title = archive.title
            )
        )
    }
}.onFailure {
    // Cancellation is rethrown; a timeout only when asked to propagate it
    if (it is TimeoutCancellationException) {
        // Checked before the generic branch because a timeout is itself a CancellationException;
        // when not propagated it stays inside the failed Result.
        if (propagateTimeoutCancellationException) {
            throw it
        }
    } else if (it is CancellationException) {
        throw it
    }
}
