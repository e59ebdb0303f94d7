/*
 * Carries display-ready data for one live game's detail view, with nested school and provider
 * values. It also builds the key used to bookmark that game.
 */
package jp.co.vk.ui.video.live.kokuspo.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.common_compose.GameStatus

data class KokuspoLiveDetailItem(
    val gameId: VkGameId,
    val gameState: GameStatus?,
    val title: String,
    val roundName: String,
    val dateTime: String,
    val videoId: VkVideoId?,
    val school1: School?,
    val school2: School?,
    val provider: Provider?,
    val subProvider: Provider?,
    val shareUrl: String,
) {
    /**
     * The id is nullable. When it is null, or the whole school is null, the bookmark key gets an
     * empty string for that school.
     */
    class School(
        val schoolId: VkSchoolId?,
        val name: String
    )

    class Provider(
        val name: String,
        val linkUrl: String
    )

    /**
     * お気に入りへの登録処理が使う[GameScheduleKey]を生成して返す
     */
    fun getGameScheduleKeyForBookmarkRegistration(): GameScheduleKey =
        GameScheduleKey(
            gameId = gameId.value,
            school1Id = school1?.schoolId?.toString() ?: "",
            school2Id = school2?.schoolId?.toString() ?: "",
        )

}
