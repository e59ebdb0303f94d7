/*
 * Sends the played time of the current live item through commitAuId, and logs every failure except
 * a non-timeout cancellation, which is passed on to the caller.
 */
package jp.co.vk.ui.video.live.jingu

import com.fenberex.feature.auid.service.model.AuIdLog

import java.util.concurrent.CancellationException

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

/**
 * * 確定した再生時間についての情報をAuIdへ送信する。
 * コルーチンのキャンセルは呼び出し元へ伝播させ、それ以外の失敗はログに出力する。
 */
internal suspend fun JinguLiveVideoViewModel.commitVideoAuIdLog(
    startAt: OffsetDateTime,
    currentSeconds: Int
) {
    coroutineScope {
        try {
            // If no live item is set, the !! throws here and the Throwable branch below logs it.
            val currentItem = _currentLiveItem.value!!
            val video = AuIdLog.Video(
                startAt = startAt,
                duration = currentSeconds,
                url = "/live/${currentItem.id}/",
                title = currentItem.title
            )
            commitAuId(video)
            Result.success(Unit)
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }.onFailure {
        Timber.w(it)
    }
}
