/*
 * Declares a suspend fetch of game progress pitching data, narrowed by game ID, inning number,
 * scoreboard inning side and batter code, with a nullable result.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgressAllPitchings

interface StatsNpbGameDetailProgressAllPitchingsResource {
    suspend fun get(
        gameId: String,
        inningNumber: Int,
        inningSide: Baseball.InningSide.Scoreboard,
        batterPlayerCode: Int
    ): NpbGameDetailProgressAllPitchings?
}
