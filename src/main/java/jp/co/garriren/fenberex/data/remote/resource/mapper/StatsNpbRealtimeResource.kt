/*
 * Suspending lookup of a game's realtime data by its id, giving null when none is available.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.model.stats.NpbRealtime

interface StatsNpbRealtimeResource {

    suspend fun get(gameId: String): NpbRealtime?
}
