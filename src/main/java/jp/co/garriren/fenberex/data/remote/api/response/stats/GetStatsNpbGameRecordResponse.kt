/*
 * Wraps the decoded game record under the top-level "response" JSON key.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbGameRecordResponse(
    val response: GetStatsNpbGameRecord
)
