/*
 * Serializable live-config URL entry that maps snake_case JSON keys onto the properties required
 * by LiveConfigUrl.
 */
package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 選抜URL定義
 */
@Serializable
data class SenbatsuUrl(
    override val url: String,
    override val match: UrlMatchType,
    @SerialName("au_id_log_title") val auIdLogTitle: String,
    @SerialName("get_pattern") override val getPattern: List<ExecutionPattern>,
    @SerialName("category") private val _category: String? = null
) : LiveConfigUrl {
    /**
     * Returns "senbatsu" when the JSON leaves out category or sets it to null.
     */
    val category: String get() = _category ?: "senbatsu"
}
