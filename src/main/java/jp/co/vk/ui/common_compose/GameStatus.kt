/*
 * Maps each match status code ("1" to "15", plus "X") to a color resource, a button label and
 * display texts, and sorts the states into groups with boolean checks. Callers get an entry either
 * from find, by its code string, or from from, by a VkLiveState. The display texts come from the
 * extension functions in GameStatusKt. Each entry computes them lazily on first access and keeps
 * the result.
 */
package jp.co.vk.ui.common_compose

import androidx.annotation.ColorRes
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.ui.R

enum class GameStatus(val statusNumber: String, @param:ColorRes val color: Int, val buttonText: String) {
    PreGame("1", R.color.vk_dark_blue, "配信までお待ちください"),
    DuringGame("2", R.color.vk_red, "視聴する"),
    PostGame1("3", R.color.vk_gray_6, "視聴する"),
    SuspendedGame1("4", R.color.vk_gray_6, "視聴する"),
    SuspendedGame2("5", R.color.vk_gray_6, "視聴する"),
    PostGame2("6", R.color.vk_gray_6, "視聴する"),
    RefusalSuspendedGame("7", R.color.vk_gray_6, "視聴する"),
    InterruptionGame("8", R.color.vk_dark_blue, "視聴する"),
    ContinuationGame("9", R.color.vk_gray_6, "視聴する"),
    PreContinuationGame("10", R.color.vk_gray_6, "視聴する"),
    PrepareArchive("11", R.color.vk_gray_6, "公開までお待ちください"),
    OpenArchive("12", R.color.vk_blue, "視聴する"),
    FinishArchive("13", R.color.vk_gray_6, "視聴する"),
    NonCoveredArchive("14", R.color.vk_gray_6, "視聴する"),
    ComingLottery("15", R.color.vk_gray_6, "視聴する"),
    NoGame("X", R.color.vk_gray_6, "視聴する");

    /**
     * Computed once per entry; plainStatus builds on it, so "見逃し動画\n準備中" becomes "見逃し動画準備中".
     */
    val status by lazy { titleForCalendarCards() }

    /**
     * Differs from status only for NoGame, which reads as the not-covered archive text in
     * bookmarks.
     */
    val bookmarkStatus by lazy { titleForBookmark() }

    /**
     * @return 改行を取り除いたステータス文字列
     */
    val plainStatus by lazy { status.replace("\n", "") }

    val isBeforeLive: Boolean
        get() = when (this) {
            PreGame, PreContinuationGame, ComingLottery -> true
            else -> false
        }

    /**
     * Every isBeforeLive state is also isLive; only the four archive states and NoGame are false.
     */
    val isLive: Boolean
        get() = when (this) {
            PreGame, PreContinuationGame, ComingLottery, DuringGame, PostGame1, SuspendedGame1,
            SuspendedGame2, PostGame2, RefusalSuspendedGame, InterruptionGame, ContinuationGame -> true
            else -> false
        }

    val isArchive: Boolean
        get() = when (this) {
            PrepareArchive, OpenArchive, FinishArchive, NonCoveredArchive -> true
            else -> false
        }

    val isPostGame: Boolean
        get() = when (this) {
            PostGame1, PostGame2 -> true
            else -> false
        }

    /**
     * Hidden for ended, suspended, not-covered and no-game states, while PreGame and
     * PrepareArchive still show a button with a waiting label.
     */
    val shouldShowButton: Boolean
        get() = when (this) {
            PostGame1, SuspendedGame1, SuspendedGame2, PostGame2, RefusalSuspendedGame, NonCoveredArchive, NoGame -> false
            else -> true
        }

    companion object {
        /**
         * A null code returns null, and so does any code that has no entry, such as "16". Matching
         * is exact string equality, so " 1" finds nothing.
         */
        fun find(statusNumber: String?): GameStatus? = statusNumber?.let { value -> entries.find { it.statusNumber == value } }

        /**
         * A null state falls back to SuspendedGame1, as Cancel does, and After always yields
         * PostGame1, never PostGame2.
         */
        fun from(state: VkLiveState?): GameStatus = when (state) {
            VkLiveState.Before -> PreGame
            VkLiveState.OnAir -> DuringGame
            VkLiveState.After -> PostGame1
            VkLiveState.Cancel, null -> SuspendedGame1
        }
    }
}
