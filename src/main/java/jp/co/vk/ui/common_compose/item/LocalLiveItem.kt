/*
 * Turns a VkVideo into a display item for a local live listing. mapLocalLiveItem reads the final
 * game state and picks Game for match rounds or Other for ceremony and lottery entries. It fills
 * unset optional fields with empty strings. Both variants share the LocalLiveItem properties, so
 * list code can read status, provider and subtitle without checking the type. The bookmark key and
 * bookmark check exist only for Game.
 */
package jp.co.vk.ui.common_compose.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus

import org.threeten.bp.format.DateTimeFormatter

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
     * A null gameStatus counts as not finished, since null is in neither list.
     */
    val isLiveFinished: Boolean get() = gameStatus in listOf(GameStatus.PostGame1, GameStatus.PostGame2)
    /**
     * True only while the status is DuringGame, so a null or post-game status cannot be watched
     * live.
     */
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
         * Built on first access and then reused; a team without a schoolId adds an empty string to
         * the key instead of failing.
         */
        val gameScheduleKeyForBookmarkRegistration: GameScheduleKey by lazy {
            GameScheduleKey(
                id.value,
                leftTeam.schoolId?.value?.toString().orEmpty(),
                rightTeam.schoolId?.value?.toString().orEmpty(),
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
         * Both parts are non-null Strings, so both are always joined: "A" and "B" give "A B".
         */
        override val subTitle
            get() = listOfNotNull(roundTitle, stadiumName).joinToString(" ")
    }
}

/**
 * Bookmarks are offered only for Game items, the only variant with a GameScheduleKey.
 */
fun LocalLiveItem.canUseBookmarkFunction(): Boolean {
    return when(this) {
        is LocalLiveItem.Game -> true
        is LocalLiveItem.Other -> false
    }
}

/**
 * The variant follows the final game state, and the when covers every branch, so any mapped value
 * yields an item. A null gameId throws in both branches.
 */
fun VkVideo.mapLocalLiveItem(): LocalLiveItem = when(val finalGameStatus = FinalGameStatus.from(this.states?.finalGameState)){
    // Match rounds become Game, which needs both topSchool and bottomSchool. If either is null,
    // the !! throws.
    FinalGameStatus.Other,
    FinalGameStatus.QuarterfinalRound ,
    FinalGameStatus.SemiFinalRound ,
    FinalGameStatus.FinalRound ->  LocalLiveItem.Game(
        id = gameId!!,
        gameStatus = GameStatus.from(states?.liveState),
        scoreResult = states?.gameStateAnnotation ?: "",
        movieId = videoId?.value ?: "",
        dateTime = toDateTime(),
        provider = provider?.name ?: "",
        providerUrl = provider?.link ?: "",
        subProvider = subProvider?.name ?: "",
        subProviderUrl = subProvider?.link ?: "",
        localId = topSchool?.localId ?: "",
        title = title,
        finalGameStatus = finalGameStatus,
        leftTeam = topSchool?.let { it.mapTeamItem() }!!,
        rightTeam = bottomSchool?.let { it.mapTeamItem() }!!,
        roundTitle = subTitle?:""
    )
    // Ceremony and lottery entries have no teams, but still take localId from topSchool when it is
    // present.
    FinalGameStatus.OpeningCeremony,
    FinalGameStatus.Lottery -> LocalLiveItem.Other(
        id = gameId!!,
        gameStatus = GameStatus.from(states?.liveState?:null),
        scoreResult = states?.gameStateAnnotation?:"",
        movieId = videoId?.value ?: "",
        dateTime = toDateTime(),
        title = title,
        provider = provider?.name ?: "",
        providerUrl = provider?.link ?: "",
        subProvider = subProvider?.name ?: "",
        subProviderUrl = subProvider?.link ?: "",
        localId = topSchool?.localId ?: "",
        stadiumName = stadiumName?:"",
        roundTitle = subTitle?:"",
        finalGameStatus = finalGameStatus,
        description = description
    )
}

private fun VkVideo.School.mapTeamItem() = TeamItem(
    name = name,
    score = score,
    schoolId = id,
    localName = localName
)

/**
 * Any exception while formatting makes the whole result an empty string.
 */
private fun VkVideo.toDateTime(): String = try {
    val yyyymd = date.format(DateTimeFormatter.ofPattern("yyyy年M月d日"))
    // With startTime "10:00" and date 2023-08-06 the result is "2023年8月6日 10:00 ~". With no
    // startTime it is "2023年8月6日 " with a trailing space.
    val time = if (startTime.isNullOrEmpty()) "" else "$startTime ~"
    "$yyyymd $time"
} catch (e: Exception) { "" }
