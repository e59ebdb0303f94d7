package jp.co.vk.model.video

import jp.co.vk.model.RealGameState
import jp.co.vk.model.VkGameId
import jp.co.vk.model.mapToRealGameState

// 開始時間の早い順に並べ替えるためのComparator。
// 時が同じ場合は分で比較する
val startTimeComparator: Comparator<VkVideo> =
    Comparator { video1: VkVideo, video2: VkVideo ->
        val (hour1, minute1) = video1.startTimeHourMinute
        val (hour2, minute2) = video2.startTimeHourMinute
        // The hour decides first. For equal hours the minute difference is used, e.g. 9:05 vs 9:30
        // gives -25.
        when {
            hour1 < hour2 -> -1
            hour1 > hour2 -> 1
            else -> minute1 - minute2
        }
    }

/**
 * When states is null, all state arguments and the annotation are passed as null.
 */
fun VkVideo.mapToRealGameState(nonArchiveGameIdList: List<VkGameId>): RealGameState =
    mapToRealGameState(
        gameId = gameId,
        videoId = videoId,
        videoType = videoType,
        liveState = states?.liveState,
        gameState = states?.gameState,
        finalGameState = states?.finalGameState,
        tournamentType = tournamentType,
        nonArchiveGameIdList = nonArchiveGameIdList,
        gameStateAnnotation = states?.gameStateAnnotation,
    )

/**
 * Null, a missing colon or a non-number falls back to 23:59, so such videos sort last. Extra parts
 * are ignored, e.g. "10:30:00" gives 10 to 30.
 */
private fun String?.startTimeToIntPair(): Pair<Int, Int> =
    try {
        this!!.split(":").let { it[0].toInt() to it[1].toInt() }
    } catch (e: Exception) {
        23 to 59 // 変換不能時のエラー処理
    }
