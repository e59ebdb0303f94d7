/*
 * Toggles the bookmark of the national live game currently shown, inside a coroutine launched on
 * the given scope. Whether it registers or unregisters depends on whether a bookmark item is
 * present in the shared bookmark state. It sends an add or remove event only when the use case
 * returns true.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import com.fenberex.core.coroutine.suspendRunCatching
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class NationalLiveBookmarkDelegate(
    private val scope: CoroutineScope,
    private val currentLive: StateFlow<NationalLiveDetailItem?>,
    private val liveVideoBookmark: StateFlow<LiveVideoBookmarkItem?>,
    private val registerGameBookmark: RegisterGameBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val eventSender: NationalLiveVideoEventSenderDelegate,
) {
    /** ブックマーク登録・解除 */
    fun toggleBookmark() = scope.launch {
        // With no current live, or no schedule key from it, the launched job ends quietly without
        // calling either use case.
        val gameScheduleKey = currentLive.value?.getGameScheduleKeyForBookmarkRegistration() ?: return@launch

        // The value is read once, as a snapshot. Null means "not bookmarked", so the game gets
        // registered; otherwise it is removed by its id. This delegate never writes either flow
        // itself.
        val currentBookmark = liveVideoBookmark.value
        if (currentBookmark == null) {
            suspendRunCatching {
                registerGameBookmark(VkBookmarkRegistrationTarget.GameVideo(gameScheduleKey.value, VkTournamentType.National))
            }.onSuccess { success ->
                if (success) {
                    Timber.d("ブックマーク登録 $gameScheduleKey")
                    eventSender.sendAddBookmarkEvent()
                } else {
                    Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                }
            }.onFailure {
                Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                Timber.w(it)
            }
        } else {
            suspendRunCatching {
                unregisterBookmark(currentBookmark.bookmarkId)
            }.onSuccess { success ->
                if (success) {
                    Timber.d("ブックマーク解除 ${currentBookmark.bookmarkId}")
                    eventSender.sendRemoveBookmarkEvent()
                } else {
                    Timber.w("ブックマーク解除失敗 ${currentBookmark.bookmarkId}")
                }
            }.onFailure { Timber.w(it) }
        }
    }
}
