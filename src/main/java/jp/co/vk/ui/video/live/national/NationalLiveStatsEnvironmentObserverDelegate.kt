/*
 * Merges the live detail, the game score and the currently playing inning video into a single
 * stream of NationalStatsEnvironment values. combine emits only after all three flows have emitted
 * once, and then emits again whenever any of them changes.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.national.item.LiveInningVideoItem
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class NationalLiveStatsEnvironmentObserverDelegate(
    nationalLiveDetail: Flow<NationalLiveDetailItem?>,
    gameScore: Flow<LiveGameScoreItem?>,
    playingInningVideo: Flow<LiveInningVideoItem?>,
) {

    val env = combine(
        nationalLiveDetail,
        gameScore,
        playingInningVideo
    ) { detail, score, inning30s ->
        if (detail == null) return@combine null
        NationalStatsEnvironment(
            screen = VkScreen.Live,
            id = detail.id.value,
            title = detail.title,
            subTitle = detail.subTitle,
            topInningVideoIds = score?.topTeam?.scoreList?.mapIndexed { index, s ->
                NationalStatsEnvironment.GameScore(
                    inning = "${index + 1}",
                    videoId = s.inningVideoId
                )
            },
            bottomInningVideoIds = score?.bottomTeam?.scoreList?.mapIndexed { i, s ->
                NationalStatsEnvironment.GameScore(
                    inning = "${i + 1}",
                    videoId = s.inningVideoId
                )
            },
            playingInningVideoId = inning30s?.videoId,
        )
    }
}
