/*
 * Gson model for the viewable day count and the viewable end date-time, read from snake_case JSON
 * keys.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class TournamentAcquisitionResponse(
    @SerializedName("viewable_days")
    val viewableDays: Int? = null,

    @SerializedName("viewable_end_datetime")
    val viewableEndDateTime: String? = null
)
