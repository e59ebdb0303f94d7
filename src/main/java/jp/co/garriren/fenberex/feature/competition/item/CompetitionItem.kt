/*
 * A match row of a competition section, holding a single nested team record.
 */
package jp.co.garriren.fenberex.feature.competition.item

/** One match of a competition section. */
data class CompetitionItem(
    val matchId: Int,
    val kickoff: String,
    val kickOffTime: String,
    val venueLabel: String,
    val onDemandLabel: String,
    val competitionTeams: CompetitionTeam,
) {
    /**
     * One team, by id and name; each match holds exactly one.
     */
    data class CompetitionTeam(
        val teamId: Int,
        val teamName: String,
    )
}
