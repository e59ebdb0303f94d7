/*
 * Wraps getVkArchiveVideo for the info's day and game ids in a Result, so ordinary failures come
 * back as Result.failure while coroutine cancellation still propagates.
 */
package jp.co.vk.ui.video.archive.local

import java.util.concurrent.CancellationException

import jp.co.vk.model.archive.VkArchiveVideo
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

import kotlinx.coroutines.TimeoutCancellationException

/**
 * アーカイブ動画の取得を実行する。取得失敗は [Result.failure] として返し、[rethrowTimeoutCancellationException] が `true` の場合のみ [kotlinx.coroutines.TimeoutCancellationException] を再送出する。
 * それ以外の [CancellationException] は常に再送出する。
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun LocalTournamentArchiveVideoViewModel.runFetchArchiveVideo(
    info: ArchiveVideoInfo,
    rethrowTimeoutCancellationException: Boolean
): Result<VkArchiveVideo?> {
    return try {
        Result.success(getVkArchiveVideo(dayId = info.dayId, gameId = info.gameId))
    } catch (e: TimeoutCancellationException) {
        if (rethrowTimeoutCancellationException) {
            throw e
        } else {
            Result.failure(e)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
