/*
 * Wraps the tournament pass ownership status reply so callers check its status code by meaning
 * instead of comparing numbers.
 */
package jp.co.garriren.fenberex.data.remote.api.response.premium

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.Serializable

/**
 * The three checks never overlap, and a code such as 500 matches none of them, so each returns
 * false.
 */
@Serializable
data class GetPremiumTournamentPassAcquisitionStatusResponse(
    val status: ApiStatus
) {
    // 大会パスを所有している
    fun isOwned() = status.code == 200
    // 大会パスを所有していない
    fun isNotOwned() = status.code == 403
    // 大会パスの情報が見つからない
    fun isNotFound() = status.code == 404
}
