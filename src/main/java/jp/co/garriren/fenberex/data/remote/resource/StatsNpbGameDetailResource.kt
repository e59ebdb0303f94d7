/*
 * Declares a suspend fetch of a game's detail by game ID.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.NpbGameDetail

interface StatsNpbGameDetailResource {
    suspend fun get(gameId: String): NpbGameDetail?
}
