/*
 * Wraps the ticket ownership status reply so callers check its status code by meaning instead of
 * comparing numbers.
 */
package jp.co.garriren.fenberex.data.remote.api.response.premium

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.Serializable

/**
 * At most one check holds at a time, and any code other than 200, 403 or 404 makes all three
 * false.
 */
@Serializable
data class GetPremiumTicketAcquisitionStatusResponse(
    val status: ApiStatus
) {
    // チケットを所有している
    fun isOwned() = status.code == 200
    // チケットを所有していない
    fun isNotOwned() = status.code == 403
    // チケットの情報が見つからない
    fun isNotFound() = status.code == 404
}
