package jp.co.vk.ui.common_compose.item

import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus

import org.threeten.bp.format.DateTimeFormatter

/**
 * The when has no else branch, so adding a LocalLiveItem subtype stops this compiling until it is
 * handled here. Only games support bookmarks.
 */
fun LocalLiveItem.canUseBookmarkFunction(): Boolean {
    return when(this) {
        is LocalLiveItem.Game -> true
        is LocalLiveItem.Other -> false
    }
}

/**
 * Throws if gameId is null. Game-type statuses also throw unless both topSchool and bottomSchool
 * are present.
 */
fun VkVideo.mapLocalLiveItem(): LocalLiveItem = when(val finalGameStatus = FinalGameStatus.from(this.states?.finalGameState)){
    FinalGameStatus.Other,
    FinalGameStatus.QuarterfinalRound ,
    FinalGameStatus.SemiFinalRound ,
    FinalGameStatus.FinalRound ->  LocalLiveItem.Game(
        gameId = gameId!!,
        status = GameStatus.from(states?.liveState),
        description = states?.gameStateAnnotation ?: "",
        tag = videoId ?: "",
        datetime = toDateTime(),
        providerName = provider?.name ?: "",
        providerLink = provider?.link ?: "",
        subProviderName = subProvider?.name ?: "",
        subProviderLink = subProvider?.link ?: "",
        topTeamStadium = topSchool?.localId ?: "",
        stadiumName = title,
        finalGameStatus = finalGameStatus,
        top = topSchool?.let { it.mapTeamItem() }!!,
        bottom = bottomSchool?.let { it.mapTeamItem() }!!,
        pinnedComment = subTitle?:""
    )
    FinalGameStatus.OpeningCeremony,
    FinalGameStatus.Lottery -> LocalLiveItem.Other(
        gameId = gameId!!,
        status = GameStatus.from(states?.liveState?:null),
        description = states?.gameStateAnnotation?:"",
        tag = videoId?:"",
        datetime = toDateTime(),
        title = title,
        providerName = provider?.name ?: "",
        providerLink = provider?.link ?: "",
        subProviderName = subProvider?.name ?: "",
        subProviderLink = subProvider?.link ?: "",
        topTeamStadium = topSchool?.localId ?: "",
        stadiumName = stadiumName?:"",
        subTitle = subTitle?:"",
        finalGameStatus = finalGameStatus,
        descriptionTitle = description
    )
}

private fun VkVideo.School.mapTeamItem() = TeamItem(
    name = name,
    score = score,
    schoolId = id,
    localName = localName
)

/**
 * Any formatting failure yields an empty string instead of throwing. Month and day are not
 * zero-padded. With no startTime, the result ends in a space.
 */
private fun VkVideo.toDateTime(): String = try {
    val yyyymd = date.format(DateTimeFormatter.ofPattern("yyyy年M月d日"))
    val time = if (startTime.isNullOrEmpty()) "" else "$startTime ~"
    "$yyyymd $time"
} catch (e: Exception) { "" }
