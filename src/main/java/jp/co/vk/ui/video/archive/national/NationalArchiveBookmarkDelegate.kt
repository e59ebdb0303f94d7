/*
 * Toggles the game-video bookmark for the national archive detail currently on screen. It reads
 * the latest detail and bookmark from the two state flows. If a bookmark exists it is
 * unregistered, otherwise the game is registered, and each success is reported through the event
 * sender. Failures and false results are only logged, and neither flow is written here.
 */
package jp.co.vk.ui.video.archive.national

import com.fenberex.core.coroutine.suspendRunCatching
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase

import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

internal class NationalArchiveBookmarkDelegate(
    private val currentDetail: StateFlow<NationalArchiveDetailItem?>,
    private val gameBookmark: StateFlow<ArchiveVideoBookmarkItem?>,
    private val registerGameBookmark: RegisterGameBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val eventSender: NationalArchiveVideoEventSenderDelegate
) {

    /**
     * Returns without effect when no detail is loaded or the detail has no registration key; the
     * key is required even when the call will only unregister.
     */
    suspend fun toggleBookmark() {
        val detail = currentDetail.value ?: return
        val gameScheduleKey = detail.gameScheduleKeyForBookmarkRegistration ?: return
        // The branch depends on whether gameBookmark holds a value: non-null removes that bookmark
        // by its id, while null falls through to the run block and registers, because `also`
        // returns its non-null receiver.
        gameBookmark.value?.also { currentBookmark ->
            suspendRunCatching {
                unregisterBookmark(currentBookmark.bookmarkId)
            }.onSuccess { unregistered ->
                if (unregistered) {
                    Timber.d("ブックマーク解除 ${currentBookmark.bookmarkId}")
                    eventSender.sendRemoveBookmarkEvent()
                } else {
                    Timber.w("ブックマーク解除失敗 ${currentBookmark.bookmarkId}")
                }
            }.onFailure(Timber::w)
        } ?: run {
            // Registers the key's value with the National tournament type; a thrown exception is
            // caught and logged as a warning, so no add event is sent.
            suspendRunCatching {
                registerGameBookmark(
                    VkBookmarkRegistrationTarget.GameVideo(gameScheduleKey.value, VkTournamentType.National)
                )
            }.onSuccess { registered ->
                if (registered) {
                    Timber.d("ブックマーク登録 $gameScheduleKey")
                    eventSender.sendAddBookmarkEvent()
                } else {
                    Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                }
            }.onFailure {
                Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                Timber.w(it)
            }
        }
    }
}
