/*
 * Groups batting and pitching rows in two mutable maps keyed by string, where each key holds a
 * list of rows; each nested data class describes one such row.
 */
package jp.co.garriren.fenberex.model.stats

class StatsDetailRecord {

    //打撃記録のリスト
    val battingRecordList = HashMap<String,List<Batter>>()

    //投手記録のリスト
    val pitchingRecordList = HashMap<String,List<Pitching>>()

    data class Batter(
        val position: String,
        val name: String,
        val average: Double,
        val atBat: String,
        val hit: String,
        val point: String,
        val homeRun: String,
        val steal: String
    )

    /**
     * The pitching counts are Ints, unlike Batter's counts, which are strings; innings pitched
     * stays a String.
     */
    data class Pitching(
        val pitchingResult: String,
        val name: String,
        val inningsPitched: String,
        val numberOfPitched: Int,
        val hit: Int,
        val strikeOut: Int,
        val basesOnBall: Int,
        val hitBastsmen: Int,
        val pointLost: Int
    )
}
