/*
 * Converts a bookmarks response into a VkBookmarkList, turning each entry into a game or VOD
 * bookmark by its type and dropping entries that give null. Game bookmarks take their title,
 * caption, state and ids from the entry's live data, and VOD bookmarks take theirs from its vod
 * data. The non-archive game id list is passed unchanged to mapToRealGameState for each game
 * bookmark that has a status.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkTransitionTarget
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.model.mapToRealGameState
import jp.co.vk.service.remote.api.message.VkBookmarksResponse

fun VkBookmarksResponse.map(nonArchiveGameIdList: List<VkGameId>): VkBookmarkList {
    return VkBookmarkList(
        bookmarkList = bookmarkList.map(nonArchiveGameIdList)
    )
}

/**
 * mapNotNull drops entries of other types and entries whose live or vod payload is null, keeping
 * the rest in order.
 */
private fun List<VkBookmarksResponse.Bookmark>.map(nonArchiveGameIdList: List<VkGameId>): List<VkBookmark> {
    return mapNotNull {
        it.map(nonArchiveGameIdList)
    }
}

private fun VkBookmarksResponse.Bookmark.map(nonArchiveGameIdList: List<VkGameId>): VkBookmark? {
    // isGame is checked before isVod, so an entry reporting both becomes a game bookmark.
    return if (type.isGame) {
        val gameId = VkGameId(target)

        this.live?.let { data ->
            val tourney = data.tournamentType.mapToVkTournamentType()
            // Missing school names leave that side blank; for example, only a bottom school named
            // B gives the title " - B".
            VkBookmark.Game(
                id = id,
                transitionTarget = VkTransitionTarget.GameVideo(gameId),
                title = "${data.topSchool?.name ?: ""} - ${data.bottomSchool?.name ?: ""}",
                caption = (data.subTitle ?: "").replaceTagWithWhiteSpace(),
                date = data.date,
                thumbnailUrl = "",
                realGameState = data.status?.let {
                    // Without a status the real game state is null, and the tournament type
                    // computed once above is shared by this state and the bookmark.
                    mapToRealGameState(
                        gameId = gameId,
                        videoId = VkVideoId(data.videoId),
                        videoType = data.videoType.mapToVideoType(),
                        liveState = it.liveState.mapToVkLiveState(),
                        gameState = it.gameState.mapToVkGameState(),
                        finalGameState = it.finalGameState.mapToVkFinalGameState(),
                        tournamentType = tourney,
                        nonArchiveGameIdList = nonArchiveGameIdList,
                        gameStateAnnotation = it.gameStateAnnotation
                    )
                },
                gameScheduleKey = GameScheduleKey(gameScheduleKey),
                highlightMovieId = VkVideoId(data.highlightVideoId),
                videoId = VkVideoId(data.videoId),
                tournamentType = tourney,
                startTime = data.startTime
            )
        }
    } else if (type.isVod) {
        // VOD bookmarks use the raw target string, whereas game bookmarks wrap it as a VkGameId.
        vod?.let {
            VkBookmark.Vod(
                id = id,
                transitionTarget = VkTransitionTarget.VodVideo(target),
                title = it.title,
                caption = it.subTitle ?: "",
                date = it.date,
                thumbnailUrl = it.thumbnailUrl ?: ""
            )
        }
    } else {
        null
    }
}

/**
 * The lazy pattern replaces each tag separately, so "A<br>B" becomes "A B" and "<b>x</b>" becomes
 * " x ".
 */
private fun String.replaceTagWithWhiteSpace(): String {
    return replace(Regex("<.*?>"), " ")
}
