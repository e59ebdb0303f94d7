package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 全国大会試合データオブジェクト（リモート） */
data object VkNationalDaySchedule {

    /** 生中継・結果 */
    @Serializable
    data class Live(
        /** 試合ID */
        @SerialName("game_id") val gameId: String,
        /** スケジュールキー */
        @SerialName("game_schedule_key") val gameScheduleKey: String? = null,
        /** 試合状態 */
        @SerialName("game_status") val gameStatus: String,
        /** ラウンド */
        @SerialName("round_name") val roundName: String,
        /** 都道府県ID */
        @SerialName("local_id") val localId: String,
        /** 開催日 */
        @SerialName("game_date") val gameDate: String,
        /** 開催時刻 */
        @SerialName("game_start_time") val gameStartTime: String,
        /** 学校1のチームID */
        @SerialName("school_1_id") val school1Id: Long,
        /** 学校1の都道府県ID */
        @SerialName("school_1_local_id") val school1LocalId: String,
        /** 学校1の都道府県略称 */
        @SerialName("school_1_local_name") val school1LocalName: String,
        /** 学校1のチーム名 */
        @SerialName("school_1_name") val school1Name: String,
        /** 学校1の得点 */
        @SerialName("school_1_score") val school1Score: Int,
        /** 学校2ID */
        @SerialName("school_2_id") val school2Id: Long,
        /** 学校2の都道府県ID */
        @SerialName("school_2_local_id") val school2LocalId: String,
        /** 学校2の都道府県略 */
        @SerialName("school_2_local_name") val school2LocalName: String,
        /** 学校2の名前 */
        @SerialName("school_2_name") val school2Name: String,
        /** 学校2の得点 */
        @SerialName("school_2_score") val school2Score: Int,
        /** 遷移種別 */
        @SerialName("transition_type") val transitionType: VkTransitionType,
        /** 動画ID */
        @SerialName("movie_id") private val _movieId: String? = null,
        /** ハイライト動画ID */
        @SerialName("highlight_movie_id") val highlightMovieId: String? = null,
        /** 生中継URL */
        @SerialName("video_url") private val _videoUrl: String? = null,
        /** 記事URL */
        @SerialName("article_url") private val _articleUrl: String? = null,
        /** メモ */
        @SerialName("memo") private val _memo: String? = null,
    ) {

        // A missing or null movie_id reads as an empty string, so callers never get null but also
        // cannot tell an absent ID from an empty one.
        val movieId: String
            get() = _movieId ?: ""

        // Same null-to-empty rule as movieId.
        val videoUrl: String
            get() = _videoUrl ?: ""

        /** 相対パスの場合はサイトのホストを補って絶対URLにする */
        val articleUrl: String
            get() = if (_articleUrl.isNullOrEmpty()) {
                ""
            } else if(_articleUrl.startsWith("http")) {
                _articleUrl
            } else {
                "https://articles.example${if (_articleUrl.startsWith("/")) "" else "/"}$_articleUrl"
            }

        // Same null-to-empty rule as movieId.
        val memo: String
            get() = _memo ?: ""
    }
}
