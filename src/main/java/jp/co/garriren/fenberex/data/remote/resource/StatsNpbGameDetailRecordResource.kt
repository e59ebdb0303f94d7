/*
 * Declares a suspend fetch of a game's detail record by game ID.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.StatsDetailRecord

interface StatsNpbGameDetailRecordResource {
    suspend fun get(gameId: String): StatsDetailRecord?
}
