/*
 * Converts a list of VkVideo into an ArchiveVideoItemList and drops videos that cannot be mapped.
 * A video yields an item only when it has a schedule key and both school ids. The item carries the
 * video's own schedule key, a second key rebuilt from the game and school ids for bookmarking, a
 * formatted date and a status label.
 */
package jp.co.vk.ui.archive_video.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.common_compose.titleForLive
import org.threeten.bp.format.DateTimeFormatter

fun List<VkVideo>.mapToArchiveVideoList(): ArchiveVideoItemList {
    return ArchiveVideoItemList(mapNotNull { vkVideo -> vkVideo.mapToArchiveVideoListItem() })
}

private fun VkVideo.mapToArchiveVideoListItem(): ArchiveVideoItem? {
    // If any of these three values is missing, the video is skipped by mapNotNull.
    val scheduleKey = this.gameScheduleKey ?: return null
    val topSchoolId = topSchool?.id ?: return null
    val bottomSchoolId = bottomSchool?.id ?: return null
    val dayId = VkDayId.invoke(this.dateyyyyMMdd())
    val gameId = this.gameId!!
    val gameScheduleKey = GameScheduleKey(gameId.value, topSchoolId.value, bottomSchoolId.value)

    val title = this.title
    val subTitle = this.subTitle ?: ""
    val date = this.date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))
    // A null states or an unlisted state leaves the label empty.
    val status = when (states?.gameState) {
        VkGameState.Before -> GameStatus.PreGame
        VkGameState.InProgress -> GameStatus.DuringGame
        VkGameState.After -> GameStatus.PostGame1
        VkGameState.Cancel -> GameStatus.SuspendedGame1
        VkGameState.Suspended -> GameStatus.InterruptionGame
        else -> null
    }
    val liveStatus = status?.titleForLive() ?: ""
    val tournamentType = this.tournamentType

    // Items built here always have isPreparing set to false.
    return ArchiveVideoItem(
        dayId = dayId,
        gameId = gameId,
        gameScheduleKey = scheduleKey,
        gameScheduleKeyForBookmarkRegistration = gameScheduleKey,
        title = title,
        caption = subTitle,
        date = date,
        isPreparing = false,
        label = liveStatus,
        tournamentType = tournamentType
    )
}
