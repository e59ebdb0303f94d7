/*
 * Holds one serializable live-config URL entry decoded from JSON, with a category that falls back
 * to a default.
 */
package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only getPattern and the category have defaults, so JSON may omit those keys.
 */
@Serializable
data class SenbatsuDrawUrl(
    override val url: String,
    override val match: UrlMatchType,
    @SerialName("au_id_log_title")
    val auIdLogTitle: String,
    override val getPattern: List<ExecutionPattern> = emptyList(),
    @SerialName("category")
    private val _category: String? = null
) : LiveConfigUrl {
    /**
     * Returns the decoded category, or "senbatsu" when the JSON key is absent or null.
     */
    val category: String
        get() = _category ?: "senbatsu"
}
