package jp.co.vk.ui.video.live.national.item

import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.mapToRealGameState
import jp.co.vk.ui.common_compose.GameStatus

/**
 * マッピング関数
 *
 * [VkVideo] から [NationalLiveDetailItem] に変換する
 * GameId か動画 ID が無い場合は null を返す
 *
 * @param nonArchiveGameIdList アーカイブ対象外の試合 ID のリスト
 */
fun VkVideo.mapNationalLiveDetailItem(
    nonArchiveGameIdList: List<VkGameId>,
): NationalLiveDetailItem? {
    // このコンテンツに関連する GameId
    val gameId = gameId
    // このコンテンツの動画 ID
    val videoId = videoId

    // Returns null unless both gameId and videoId are present, so no item is built without a game
    // or video. The !! re-read the properties; the local copies are what was tested. A missing
    // stadium name or subtitle is skipped in the join, and if both are missing the result is an
    // empty string.
    return if (gameId != null && videoId != null) NationalLiveDetailItem(
        gameId = this.gameId!!,
        // タイトル
        title = this.title,
        // スタジアム名とサブタイトル
        schoolAndTournamentName = listOfNotNull(stadiumName, subTitle).joinToString(" "),
        // 試合のステータス
        status = mapToRealGameState(nonArchiveGameIdList)
            .let { GameStatus.find(it?.statusNumber) },
        // 動画 ID
        videoId = this.videoId!!,
        top = topSchool?.mapTeam(),
        bottom = bottomSchool?.mapTeam(),
        supportedBy = provider?.let { provider ->
            // 提供元
            NationalLiveDetailItem.Provider(
                name = provider.name,
                link = provider.link,
            )
        },
        supportedWith = subProvider?.let { subProvider ->
            // サブの提供元
            NationalLiveDetailItem.Provider(
                name = subProvider.name,
                link = subProvider.link,
            )
        },
    ) else null
}

/**
 * スクールからチームへのマッピング
 */
private fun VkVideo.School.mapTeam() =
    NationalLiveDetailItem.Team(
        name = name,
        id = id,
        motto = localName,
    )
