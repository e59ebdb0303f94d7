package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.Serializable

/**
 * WebViewで開く対象。
 *
 * @property url WebViewで開くURL。
 * @property match マッチング条件。
 */
@Serializable
data class OpenWebViewTarget(
    val url: String,
    val match: String,
)
