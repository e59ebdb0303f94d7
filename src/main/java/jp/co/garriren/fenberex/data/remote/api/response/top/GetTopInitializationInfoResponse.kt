/*
 * Describes a JSON body decoded with kotlinx.serialization into a status and a response payload.
 * The payload holds an ad setting, information entries, three article lists, comic state, schedule
 * fields and sections.
 */
package jp.co.garriren.fenberex.data.remote.api.response.top

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetTopInitializationInfoResponse(
    val status: ApiStatus,
    @SerialName("response")
    val response: Response,
) {
    /**
     * No field has a default value, so the JSON must contain every key for decoding to succeed.
     */
    @Serializable
    data class Response(
        @SerialName("ad")
        val ad: Ad,
        @SerialName("information_list")
        val informationList: List<TopInformation>,
        @SerialName("primary_pickups")
        val primaryPickupList: List<TopArticle>,
        @SerialName("secondary_pickups")
        val secondaryPickupList: List<TopArticle>,
        @SerialName("timeline_articles")
        val timelineArticleList: List<TopArticle>,
        @SerialName("is_schedule_live")
        val isScheduleLive: Boolean,
        @SerialName("comic")
        val comicState: TopComicState,
        @SerialName("schedule_date")
        val scheduleDate: String,
        @SerialName("sections")
        val sectionList: List<TopSection>,
    )

    /**
     * With no SerialName here, the JSON keys must be exactly "rich" and "android".
     */
    @Serializable
    data class Ad(
        val rich: Rich,
    ) {
        @Serializable
        data class Rich(
            val android: PublishState
        ) {
            /**
             * The result comes only from the android publish flag, is_published_list.
             */
            fun isAvailable(): Boolean = android.isPublishedList

            @Serializable
            data class PublishState(
                @SerialName("is_published_list")
                val isPublishedList: Boolean,
            )
        }
    }
}
