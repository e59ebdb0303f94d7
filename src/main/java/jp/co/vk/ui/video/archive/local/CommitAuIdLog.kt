/*
 * Sends a video-viewing log entry for the current archive through commitAuId, building its path
 * from the selected tag and the game id. Any failure other than plain cancellation ends as a
 * Timber warning rather than propagating.
 */
package jp.co.vk.ui.video.archive.local

import com.fenberex.feature.auid.service.model.AuIdLog

import java.util.concurrent.CancellationException

import jp.co.vk.ui.video.archive.item.ArchiveVideoTag

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

suspend fun LocalTournamentArchiveVideoViewModel.commitAuIdLog(startAt: OffsetDateTime, currentSeconds: Int) {
    // Cancellation is rethrown; any other failure, timeouts included, is only logged.
    val result: Result<Unit> = coroutineScope {
        try {
            // A null current archive throws here and is caught below, so it is logged, not raised.
            val currentArchive = _currentArchive.value!!
            val name = when (_videoTag.value) {
                ArchiveVideoTag.NoCut -> "nocut"
                ArchiveVideoTag.Highlight -> "highlight"
                ArchiveVideoTag.Inning -> "inning"
                // Other or missing tags are not logged.
                else -> return@coroutineScope Result.success(Unit)
            }
            // With the Highlight tag and game id 42, the path is "/highlight/42/".
            commitAuId(
                AuIdLog.Video(
                    startAt,
                    currentSeconds,
                    "/$name/${currentArchive.gameId}/",
                    currentArchive.title,
                )
            )
            Result.success(Unit)
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    result.exceptionOrNull()?.let { throwable ->
        Timber.w(throwable)
    }
}
