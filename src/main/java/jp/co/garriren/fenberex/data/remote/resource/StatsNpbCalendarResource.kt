/*
 * Declares a suspending fetch of one team's NPB calendar for an optional year and month, returning
 * a nullable NpbCalendar.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.npb.Npb
import jp.co.garriren.fenberex.model.stats.NpbCalendar

interface StatsNpbCalendarResource {

    suspend fun get(team: Npb.Team, yearMonth: NpbCalendar.YearMonth?): NpbCalendar?
}
