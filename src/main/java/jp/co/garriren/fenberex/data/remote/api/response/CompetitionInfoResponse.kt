package jp.co.garriren.fenberex.data.remote.api.response

import jp.co.garriren.fenberex.data.remote.api.serializer.LiveIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level envelope of the competition info API, with the JSON key "response" read into data.
 * Every field is nullable, so callers must handle a missing status or payload. With default
 * kotlinx.serialization Json settings, a property without a default, including status, data, lives
 * and venues, must be present as a key, even if null, or decoding fails. isPremium, the sub
 * Streaks IDs and youtubeVideoId default to null and may be omitted. liveId is decoded through
 * LiveIdSerializer, not the plain String decoder.
 */
@Serializable
data class CompetitionInfoResponse(
    val status: ApiStatus?,
    @SerialName("response")
    val data: CompetitionData?
) {
    /**
     * 大会詳細データ
     *
     * @property competitionId 大会ID
     * @property competitionName 大会名
     * @property description 大会説明
     * @property iconName アイコンファイル名
     * @property twitterId Twitter ID
     * @property premiumUrl プレミアムURL
     * @property brightcoveLivePlayerId Brightcove Live Player ID
     * @property lives ライブ情報一覧
     * @property venues 会場情報一覧
     */
    @Serializable
    data class CompetitionData(
        @SerialName("id")
        val competitionId: Int?,
        @SerialName("name")
        val competitionName: String?,
        val description: String?,
        @SerialName("icon_name")
        val iconName: String?,
        @SerialName("twitter_id")
        val twitterId: String?,
        @SerialName("premium_url")
        val premiumUrl: String?,
        @SerialName("brightcove_live_player_id")
        val brightcoveLivePlayerId: String?,
        @SerialName("is_premium")
        val isPremium: Boolean? = null,
        val lives: List<LiveData>?,
        val venues: List<VenueData>?
    )

    /**
     * ライブ詳細データ
     *
     * @property liveId ライブID
     * @property title ライブタイトル
     * @property liveStatus ライブ状態
     * @property streaksRefId Streaks Reference ID（メイン）
     * @property streaksMediaId Streaks Media ID（メイン）
     * @property streaksRefIdSub Streaks Reference ID（サブ）
     * @property streaksMediaIdSub Streaks Media ID（サブ）
     * @property youtubeVideoId YouTube動画ID
     */
    @Serializable
    data class LiveData(
        @Serializable(with = LiveIdSerializer::class)
        @SerialName("live_id")
        val liveId: String?,
        val title: String?,
        @SerialName("live_status")
        val liveStatus: Int?,
        @SerialName("streaks_ref_id")
        val streaksRefId: String?,
        @SerialName("streaks_media_id")
        val streaksMediaId: String?,
        @SerialName("streaks_ref_id_sub")
        val streaksRefIdSub: String? = null,
        @SerialName("streaks_media_id_sub")
        val streaksMediaIdSub: String? = null,
        @SerialName("youtube_video_id")
        val youtubeVideoId: String? = null
    )

    /**
     * 会場データ
     *
     * @property venueId 会場ID
     * @property venueName 会場名
     * @property venueKey 会場キー
     * @property zip 郵便番号
     * @property address 住所
     */
    @Serializable
    data class VenueData(
        @SerialName("venue_id")
        val venueId: Int?,
        @SerialName("venue_name")
        val venueName: String?,
        @SerialName("venue_key")
        val venueKey: String?,
        val zip: String?,
        val address: String?
    )
}
