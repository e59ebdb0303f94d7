/*
 * Fills a new StatsDetailRecord from a game record response. The batting and pitching rows are
 * stored under each entry's title value. Batter counts are turned into strings with toString, and
 * pitching fields are passed through as they are.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameRecord
import jp.co.garriren.fenberex.model.stats.StatsDetailRecord

object StatsNpbGameDetailRecordBattersMapper {

    fun map(response: GetStatsNpbGameRecord): StatsDetailRecord {
        return StatsDetailRecord().apply {
            // Each entry is split into its title and its rows, and the converted rows are stored
            // on the record under title.value.
            response.battingRecordList.forEach { (title, value) ->
                battingRecordList[title.value] =
                    value.map { StatsDetailRecord.Batter(it.position, it.name, it.battingAverage, it.atBat.toString(), it.hit.toString(), it.runBattedIn.toString(), it.homeRun.toString(), it.stolenBase.toString()) }
            }
            response.pitchingRecordList.forEach { (title, value) ->
                pitchingRecordList[title.value] =
                    value.map { StatsDetailRecord.Pitching(it.pitchingResult, it.name, it.inningsPitched, it.numberOfPitched, it.hit, it.strikeOut, it.basesOnBall, it.hitBastsmen, it.pointLost) }
            }
        }
    }
}
