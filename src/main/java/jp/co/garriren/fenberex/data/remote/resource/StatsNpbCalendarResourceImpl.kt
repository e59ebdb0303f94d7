/*
 * Fetches one team's calendar from SpblApi and maps it with StatsNpbCalendarMapper. The team and
 * the optional year-month are first turned into request strings by the toRequest extensions. A
 * failed response is logged and returns null.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.StatsNpbCalendarMapper
import jp.co.garriren.fenberex.model.npb.Npb
import jp.co.garriren.fenberex.model.stats.NpbCalendar
import timber.log.Timber

class StatsNpbCalendarResourceImpl(private val api: SpblApi) : StatsNpbCalendarResource {
    override suspend fun get(team: Npb.Team, yearMonth: NpbCalendar.YearMonth?): NpbCalendar? {
        val teamCode = team.toRequest()
        // A null yearMonth stays null and is passed as such to the API.
        val yearMonthText = yearMonth?.toRequest()
        val response = api.getStatsNpbCalendar(
            teamCode,
            yearMonthText
        )
        return if (response.isSuccessful) {
            val empty = response.body()
            when (empty) {
                null -> null
                else -> StatsNpbCalendarMapper.map(empty.response)
            }
        } else {
            // If there is no error body, the safe call plus toString() logs the text "null", so
            // every failed call still writes a log line.
            Timber.e(response.errorBody()?.string().toString())
            null
        }
    }
}
