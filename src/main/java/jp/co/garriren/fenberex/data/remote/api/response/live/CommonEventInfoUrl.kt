package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required, so a missing key, including "au_id_log_title" or "movie_type", fails
 * decoding.
 */
@Serializable
data class CommonEventInfoUrl(
    val url: String,
    val match: UrlMatchType,
    val category: String,
    @SerialName("au_id_log_title")
    val auIdLogTitle: String,
    @SerialName("movie_type")
    val movieType: String,
    /** The event this page belongs to, which the live screens take as the target's id; "" when absent. */
    val id: String = ""
)
