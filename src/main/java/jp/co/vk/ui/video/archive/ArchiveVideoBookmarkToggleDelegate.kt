/*
 * Toggles a bookmark for an archive video: with no existing bookmark it registers one from the
 * item's game schedule key and tournament type, otherwise it unregisters the given bookmark id.
 * Each use-case call runs inside coroutineScope and is wrapped in a Result, so errors and timeouts
 * end in log lines instead of propagating. An analytics event goes through
 * ArchiveVideoEventSenderDelegate only when the use case returns true.
 */
package jp.co.vk.ui.video.archive

import java.util.concurrent.CancellationException

import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import timber.log.Timber

internal class ArchiveVideoBookmarkToggleDelegate(
    private val registerGameBookmark: RegisterGameBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val eventSender: ArchiveVideoEventSenderDelegate,
) {

    /**
     * The caller picks the direction through bookmark, where null means the video is not
     * bookmarked yet. Nothing is returned, so the outcome shows only in logs and the sent event,
     * while the caller's own cancellation still propagates.
     */
    suspend fun toggleBookmark(item: ArchiveVideoDetailItem, bookmark: ArchiveVideoBookmarkItem?) {
        if (bookmark == null) {
            // Read once so the same key goes to the use case and into every log line below.
            val gameScheduleKey = item.gameScheduleKeyForBookmarkRegistration
            // Timeouts become failures; other cancellations are rethrown.
            coroutineScope<Result<Boolean>> {
                try {
                    Result.success(
                        registerGameBookmark(
                            VkBookmarkRegistrationTarget.GameVideo(
                                gameScheduleKey = gameScheduleKey.value,
                                tournamentType = item.tournamentType,
                            ),
                        ),
                    )
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
                .onSuccess { success ->
                    if (success) {
                        Timber.d("ブックマーク登録 $gameScheduleKey")
                        eventSender.sendAddBookmarkEvent(item)
                    } else {
                        Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                    }
                }
                .onFailure {
                    Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                    Timber.w(it)
                }
        } else {
            // Mirrors the registration branch with the same exception order, keyed by the existing
            // bookmark's id instead of the schedule key.
            coroutineScope<Result<Boolean>> {
                try {
                    Result.success(unregisterBookmark(bookmark.bookmarkId))
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
                .onSuccess { success ->
                    if (success) {
                        Timber.d("ブックマーク解除 ${bookmark.bookmarkId}")
                        eventSender.sendRemoveBookmarkEvent(item)
                    } else {
                        Timber.d("ブックマーク解除失敗 ${bookmark.bookmarkId}")
                    }
                }
                .onFailure {
                    Timber.d("ブックマーク解除失敗 ${bookmark.bookmarkId}")
                    Timber.w(it)
                }
        }
    }
}
