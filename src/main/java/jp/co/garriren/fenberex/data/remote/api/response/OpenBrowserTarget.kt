package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.Serializable

/**
 * ブラウザで開く対象。
 *
 * @property url 開くURL。
 * @property match マッチング条件。
 */
@Serializable
data class OpenBrowserTarget(
    val url: String,
    val match: String,
)
