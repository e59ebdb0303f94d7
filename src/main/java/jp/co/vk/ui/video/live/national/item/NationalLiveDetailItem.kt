/*
 * Converts a VkVideo into the national live-game detail model and derives a bookmark key from that
 * model. The mapping copies the title, teams and providers, joins the stadium name and subtitle,
 * and resolves the game status through mapToRealGameState using the non-archive game list. team1
 * comes from the top school and team2 from the bottom school. A bookmark key exists only when both
 * teams carry a school ID.
 */
package jp.co.vk.ui.video.live.national.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.mapToRealGameState
import jp.co.vk.ui.common_compose.GameStatus

data class NationalLiveDetailItem(
    val id: VkGameId,
    val title: String,
    val subTitle: String,
    val gameStatus: GameStatus?,
    val videoId: VkVideoId,

    val team1: Team?,
    val team2: Team?,

    val provider: Provider?,
    val subProvider: Provider?,
) {
    /**
     * Built from a school by mapTeam; a null schoolId means no bookmark key can be made.
     */
    data class Team(
        val name: String,
        val schoolId: VkSchoolId?,
        val localName: String,
    )

    data class Provider(
        val name: String,
        val url: String,
    )

    /**
     * Returns null unless both teams exist and have school IDs; otherwise the key holds the game
     * ID, then the team1 school ID, then the team2 school ID.
     */
    fun getGameScheduleKeyForBookmarkRegistration(): GameScheduleKey? {
        return if (team1?.schoolId != null && team2?.schoolId != null) {
            GameScheduleKey(id.value, team1.schoolId.value, team2.schoolId.value)
        } else null
    }
}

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

    // Returns null when either ID is missing. The subTitle keeps only the parts that are present:
    // stadium "A" with a null subtitle gives "A", and both null gives an empty string.
    return if (gameId != null && videoId != null) NationalLiveDetailItem(
        id = this.gameId!!,
        // タイトル
        title = this.title,
        // スタジアム名とサブタイトル
        subTitle = listOfNotNull(stadiumName, subTitle).joinToString(" "),
        // 試合のステータス
        gameStatus = mapToRealGameState(nonArchiveGameIdList)
            .let { GameStatus.find(it?.statusNumber) },
        // 動画 ID
        videoId = this.videoId!!,
        team1 = topSchool?.mapTeam(),
        team2 = bottomSchool?.mapTeam(),
        provider = provider?.let { provider ->
            // 提供元
            NationalLiveDetailItem.Provider(
                name = provider.name,
                url = provider.link,
            )
        },
        subProvider = subProvider?.let { subProvider ->
            // サブの提供元
            NationalLiveDetailItem.Provider(
                name = subProvider.name,
                url = subProvider.link,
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
        schoolId = id,
        localName = localName,
    )
