/*
 * Declares a suspend lookup that resolves a game code to a nullable NpbGameId.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.NpbGameId

interface StatsNpbGameIdResource {
    suspend fun get(gameCode: String): NpbGameId?
}
