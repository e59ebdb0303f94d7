/*
 * Builds the stats environment for the archive screen from the detail, game score and playing
 * inning video flows. Through `combine`, a new value is emitted whenever any of the three flows
 * emits, once each has emitted at least once.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.video.archive.national.item.ArchiveInningVideoItem
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class NationalArchiveStatsEnvironmentObserverDelegate(
    nationalLiveDetail: Flow<NationalArchiveDetailItem?>,
    gameScore: Flow<LiveGameScoreItem?>,
    playingInningVideo: Flow<ArchiveInningVideoItem?>
) {

    val env: Flow<NationalStatsEnvironment?> =
        combine(nationalLiveDetail, gameScore, playingInningVideo) { d, s, i ->
            d?.let {
                NationalStatsEnvironment(
                    screen = VkScreen.Archive,
                    id = it.id.value,
                    title = it.title,
                    subTitle = it.subTitle,
                    topInningVideoIds = s?.topTeam?.scoreList?.mapIndexed { index, score ->
                        NationalStatsEnvironment.GameScore(
                            (index + 1).toString(),
                            score.inningVideoId
                        )
                    },
                    bottomInningVideoIds = s?.bottomTeam?.scoreList?.mapIndexed { index, score ->
                        NationalStatsEnvironment.GameScore(
                            (index + 1).toString(),
                            score.inningVideoId
                        )
                    },
                    playingInningVideoId = i?.videoId
                )
            }
        }
}
