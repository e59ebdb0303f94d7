package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ライブ config API の URL 設定
 */
@Serializable
data class LiveUrl(
    override val url: String,
    override val match: UrlMatchType,
    val category: String,
    @SerialName("au_id_log_title") val auIdLogTitle: String,
    @SerialName("get_pattern") override val getPattern: List<ExecutionPattern>,
) : LiveConfigUrl
