package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.Serializable

/**
 * ライブ config API で開く URL の設定
 */
@Serializable
data class OpenUrl(
    val url: String,
    val match: UrlMatchType,
)
