/*
 * Holds the search filter options, decoded by Gson from a JSON object whose snake_case keys map
 * through @SerializedName to these camelCase properties.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Each of the nine properties holds one filter category, such as fiscal years, genders or
 * prefectures, as a list of Condition entries.
 */
data class SearchCondition(
    @SerializedName("product_groups")
    val productGroups: List<Condition>,
    @SerializedName("video_passes")
    val videoPasses: List<Condition>,
    @SerializedName("video_product_meetings")
    val videoProductMeetings: List<Condition>,
    @SerializedName("fiscal_years")
    val fiscalYears: List<Condition>,
    @SerializedName("video_product_competitions")
    val videoProductCompetitions: List<Condition>,
    @SerializedName("genders")
    val genders: List<Condition>,
    @SerializedName("video_product_game_types")
    val videoProductGameTypes: List<Condition>,
    @SerializedName("video_product_game_rounds")
    val videoProductGameRounds: List<Condition>,
    @SerializedName("prefectures")
    val prefectures: List<Condition>
)
