/*
 * Turns one day's schedule of videos into the local live card list. mapLocalLiveCardListItem
 * passes each video through mapGameItem. mapGameItem builds a Game card when the final-game state
 * is Final, Other, QuarterFinal or Semifinal, and an Other card otherwise. It fills in teams and
 * the round status through the private map helpers. For any day other than today, the cards are
 * then ordered by archive status.
 */
package jp.co.vk.ui.live_schedule.local.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkFinalGameState
import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.mapToRealGameState
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus

fun LiveDaySchedule.mapLocalLiveCardListItem(
    isToday: Boolean,
    nonArchiveGameIdList: List<VkGameId>
): LocalLiveCardListItem {
    return LocalLiveCardListItem(
        dayId = id,
        items = liveList.asSequence()
            .map { it.mapGameItem(id, isToday, nonArchiveGameIdList) }
            .let {
                // Today's cards keep the schedule order, while other days are sorted stably. For
                // example, statuses [null, OpenArchive, PrepareArchive] become [OpenArchive,
                // PrepareArchive, null], and ties keep their original order.
                if (isToday) it else it.sortedWith { data, other ->
                    priority(data.gameStatus) - priority(other.gameStatus)
                }
            }.toList()
    )
}

// アーカイブ公開中、アーカイブ準備中、その他の順に並べる
private fun priority(status: GameStatus?): Int {
    return when (status) {
        GameStatus.OpenArchive -> 0
        GameStatus.PrepareArchive -> 1
        else -> 2
    }
}

fun VkVideo.mapGameItem(
    dayId: VkDayId,
    isToday: Boolean,
    nonArchiveGameIdList: List<VkGameId>
): LocalLiveCardItem {
    // A null states or null final-game state counts as not a game, so such videos become Other
    // cards.
    return if (states?.finalGameState?.isGame == true) {
        LocalLiveCardItem.Game(
            id = gameId ?: VkGameId(""),
            dayId = dayId,
            movieId = videoId,
            roundTitle = subTitle ?: "",
            scoreResult = states?.gameStateAnnotation ?: "",
            finalGameStatus = states?.finalGameState?.map(),
            gameStatus = GameStatus.find(
                mapToRealGameState(nonArchiveGameIdList)
                    ?.statusNumber
            ),
            date = dateyyyyMMdd(),
            startTime = startTime ?: "",
            isToday = isToday,
            team1 = topSchool?.map(),
            team2 = bottomSchool?.map(),
            isSuspended = states?.gameState == VkGameState.Suspended,
            gameScheduleKey = gameScheduleKey,
            tournamentType = tournamentType,
            highlightVideoId = highlightVideoId,
            gameIndex = gameIndex
        )
    } else {
        // Unlike Game cards, this uses title instead of subTitle and keeps only the top school's
        // local ID and name rather than both teams.
        LocalLiveCardItem.Other(
            id = gameId ?: VkGameId(""),
            dayId = dayId,
            movieId = videoId,
            roundTitle = title,
            scoreResult = states?.gameStateAnnotation ?: "",
            finalGameStatus = states?.finalGameState?.map(),
            gameStatus = GameStatus.find(
                mapToRealGameState(nonArchiveGameIdList)
                    ?.statusNumber
            ),
            date = dateyyyyMMdd(),
            startTime = startTime ?: "",
            isToday = isToday,
            description = description,
            stadiumName = stadiumName ?: "",
            teamLocalId = topSchool?.localId,
            teamLocalName = topSchool?.localName,
            tournamentType = tournamentType
        )
    }
}

private fun VkVideo.School.map(): LocalLiveCardItem.Team {
    return LocalLiveCardItem.Team(
        name = name,
        score = score,
        schoolId = id,
        localId = localId,
        localName = localName
    )
}

/**
 * Only Final, Other, QuarterFinal and Semifinal count as games, so OpeningCeremony and Lottery
 * fall to the else branch.
 */
private val VkFinalGameState.isGame: Boolean
    get() {
        return when (this) {
            VkFinalGameState.Final,
            VkFinalGameState.Other,
            VkFinalGameState.QuarterFinal,
            VkFinalGameState.Semifinal -> true

            else -> false
        }
    }

private fun VkFinalGameState.map(): FinalGameStatus {
    // The when has no else branch, so each VkFinalGameState value needs its own branch here.
    return when (this) {
        VkFinalGameState.Other -> FinalGameStatus.Other
        VkFinalGameState.QuarterFinal -> FinalGameStatus.QuarterfinalRound
        VkFinalGameState.Semifinal -> FinalGameStatus.SemiFinalRound
        VkFinalGameState.Final -> FinalGameStatus.FinalRound
        VkFinalGameState.OpeningCeremony -> FinalGameStatus.OpeningCeremony
        VkFinalGameState.Lottery -> FinalGameStatus.Lottery
    }
}
