package jp.co.vk.ui.common_compose.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus

/**
 * Sealed, so a `when` over Game and Other needs no else branch.
 */
sealed interface LocalLiveItem {
    val id: VkGameId
    val gameStatus: GameStatus?
    val scoreResult: String
    val movieId: String
    val dateTime: String
    val provider: String
    val providerUrl: String
    val subProvider: String
    val subProviderUrl: String
    val localId: String
    val title: String
    val subTitle: String

    /**
     * A null gameStatus counts as neither finished nor watchable live. Only the two post-game
     * states count as finished.
     */
    val isLiveFinished: Boolean get() = gameStatus in listOf(GameStatus.PostGame1, GameStatus.PostGame2)
    val canWatchLive: Boolean get() = gameStatus == GameStatus.DuringGame

    data class Game(
        override val id: VkGameId,
        override val gameStatus: GameStatus?,
        override val scoreResult: String,
        override val movieId: String,
        override val dateTime: String,
        override val provider: String,
        override val providerUrl: String,
        override val subProvider: String,
        override val subProviderUrl: String = "",
        override val localId: String,
        override val title: String,
        val finalGameStatus: FinalGameStatus?,
        val leftTeam: TeamItem,
        val rightTeam: TeamItem,
        val roundTitle: String,
    ) : LocalLiveItem {
        override val subTitle get() = roundTitle
        /**
         * Built once per instance on first use. A team without a schoolId contributes an empty
         * string, so a key can still be built for it.
         */
        val gameScheduleKeyForBookmarkRegistration: GameScheduleKey by lazy {
            GameScheduleKey(
                id,
                leftTeam.schoolId?.toString().orEmpty(),
                rightTeam.schoolId?.toString().orEmpty(),
            )
        }
    }

    data class Other(
        override val id: VkGameId,
        override val gameStatus: GameStatus?,
        override val scoreResult: String,
        override val movieId: String,
        override val title: String,
        override val dateTime: String,
        override val provider: String,
        override val providerUrl: String,
        override val subProvider: String,
        override val subProviderUrl: String = "",
        override val localId: String,
        val finalGameStatus: FinalGameStatus?,
        val description: String,
        val roundTitle: String,
        val stadiumName: String,
    ) : LocalLiveItem {
        /**
         * Joins the round and stadium with one space, e.g. "Final" and "Central" give "Final
         * Central".
         */
        override val subTitle
            get() = listOfNotNull(roundTitle, stadiumName).joinToString(" ")
    }
}
