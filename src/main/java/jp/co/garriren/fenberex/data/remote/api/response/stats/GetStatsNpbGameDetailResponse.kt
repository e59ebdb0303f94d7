package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either key is missing.
 */
@Serializable
data class GetStatsNpbGameDetailResponse(
    val status: ApiStatus,
    val response: Response
)
