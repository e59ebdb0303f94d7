/*
 * Turns the domain team and year-month into the string codes that StatsNpbCalendarResourceImpl
 * sends in its calendar request.
 */
@file:JvmName("StatsNpbCalendarResourceKt")

package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.npb.Npb
import jp.co.garriren.fenberex.model.stats.NpbCalendar

internal fun Npb.Team.toRequest() = when (this) {
    Npb.Team.Giants -> "1"
    Npb.Team.Swallows -> "2"
    Npb.Team.BayStars -> "3"
    Npb.Team.Dragons -> "4"
    Npb.Team.Tigers -> "5"
    Npb.Team.Carp -> "6"
    Npb.Team.Lions -> "7"
    Npb.Team.Fighters -> "8"
    Npb.Team.Marines -> "9"
    Npb.Team.Buffaloes -> "11"
    Npb.Team.Hawks -> "12"
    Npb.Team.Eagles -> "376"
}

internal fun NpbCalendar.YearMonth.toRequest(): String {
    // The month is zero-padded to two digits and appended straight after the year, so month 4
    // becomes "04" and month 11 stays "11".
    val monthString = "%02d".format(this.month)
    return "${this.year}$monthString"
}
