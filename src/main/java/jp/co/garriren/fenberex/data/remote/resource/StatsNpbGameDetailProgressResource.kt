/*
 * Declares a suspend fetch of a game's progress by game ID.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgress

interface StatsNpbGameDetailProgressResource {
    suspend fun get(gameId: String): NpbGameDetailProgress?
}
