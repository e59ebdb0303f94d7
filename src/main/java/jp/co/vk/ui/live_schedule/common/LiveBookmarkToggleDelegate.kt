/*
 * Toggles a game-level bookmark for a live card: an existing bookmark is removed, otherwise one is
 * registered from the card's schedule key and tournament type. Both paths go through
 * suspendRunCatching, so failures are logged instead of thrown, while coroutine cancellation still
 * propagates. The success callbacks, which send add or remove events through eventSender, run only
 * when the use case returns true.
 */
package jp.co.vk.ui.live_schedule.common

import java.util.concurrent.CancellationException

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import timber.log.Timber

/**
 * ライブ向けの「試合単位ブックマーク」の登録/解除を担当するデリゲート。
 */
internal class LiveBookmarkToggleDelegate(
    private val registerGameBookmark: RegisterGameBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val eventSender: LiveEventSenderDelegate,
) {
    /**
     * Entry point for a game card; the events are sent only after the use case reports success.
     */
    suspend fun toggleBookmark(
        item: LocalLiveCardItem.Game,
        bookmark: LiveScheduleBookmarkItem?,
    ) = toggleGameBookmark(
        regGameScheduleKey = item.gameScheduleKeyForBookmarkRegistration,
        bookmark = bookmark,
        tournamentType = item.tournamentType,
        onSuccessRegister = {
            eventSender.sendAddBookmarkEvent(
                item = item,
            )
        },
        onSuccessUnregister = {
            eventSender.sendRemoveBookmarkEvent(
                item = item,
            )
        },
    )

    private suspend fun toggleGameBookmark(
        regGameScheduleKey: GameScheduleKey?,
        bookmark: LiveScheduleBookmarkItem?,
        tournamentType: VkTournamentType,
        onSuccessRegister: () -> Unit,
        onSuccessUnregister: () -> Unit,
    ) {
        // An existing bookmark takes priority, so it is removed even when the registration key is
        // null.
        when {
            // ブックマーク登録済みはブックマーク解除
            bookmark != null -> {
                unregisterBookmark(
                    bookmark = bookmark,
                    onSuccess = onSuccessUnregister,
                )
            }

            // With neither a bookmark nor a key there is nothing to register, so the toggle
            // silently does nothing.
            regGameScheduleKey == null -> {
                Unit
            }

            // ブックマーク未登録、ブックマーク登録
            else -> {
                // A false result and a thrown exception are both only logged as failures, and
                // onSuccessRegister is skipped in both cases.
                suspendRunCatching {
                    registerGameBookmark(
                        target = VkBookmarkRegistrationTarget.GameVideo(
                            gameScheduleKey = regGameScheduleKey.value,
                            tournamentType = tournamentType,
                        ),
                    )
                }.onSuccess { result ->
                    if (result) {
                        Timber.d("ブックマーク登録 $regGameScheduleKey")
                        onSuccessRegister()
                    } else {
                        Timber.w("ブックマーク登録失敗 $regGameScheduleKey")
                    }
                }.onFailure {
                    Timber.w("ブックマーク登録失敗 $regGameScheduleKey")
                    Timber.w(it)
                }
            }
        }
    }

    /**
     * ブックマーク削除
     *
     * @param bookmark ブックマーク情報
     */
    private suspend fun unregisterBookmark(
        bookmark: LiveScheduleBookmarkItem,
        onSuccess: () -> Unit,
    ) {
        suspendRunCatching {
            // This calls the unregister use case held in the property, since the private method
            // with the same name needs two arguments.
            unregisterBookmark(bookmark.bookmarkId)
        }.onSuccess { result ->
            if (result) {
                Timber.d("ブックマーク解除 ${bookmark.bookmarkId}")
                onSuccess()
            } else {
                Timber.d("ブックマーク解除失敗 ${bookmark.bookmarkId}")
            }
        }.onFailure {
            Timber.d("ブックマーク解除失敗 ${bookmark.bookmarkId}")
            Timber.w(it)
        }
    }
}

/**
 * キャンセルは再送出し、それ以外の例外を Result に包む。
 * タイムアウトは propagateTimeoutCancellationException が true のときのみ再送出する。
 */
private suspend inline fun <T> suspendRunCatching(
    propagateTimeoutCancellationException: Boolean = false,
    crossinline block: suspend () -> T,
): Result<T> = coroutineScope {
    // The timeout catch must come before the CancellationException catch because
    // TimeoutCancellationException is a subclass of it; otherwise timeouts would always be
    // rethrown.
    try {
        Result.success(block())
    } catch (e: TimeoutCancellationException) {
        if (propagateTimeoutCancellationException) throw e
        Result.failure(e)
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than wrapped, so a cancelled caller stops instead of
        // continuing as if it had received an ordinary failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
