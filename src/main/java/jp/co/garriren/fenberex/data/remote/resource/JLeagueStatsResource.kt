/*
 * Fetches J-League standings through fetchStats with the key jleague and maps the response to
 * JLeagueStats. It returns null when the response fails, after logging the error body, or when the
 * body is null. A null title or row label becomes an empty string. Each row's name becomes the
 * rank, its note becomes the body, and its home and away teams are copied field by field.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.PickupPlaylistApi
import jp.co.garriren.fenberex.model.top.stats.JLeagueStats
import jp.co.garriren.fenberex.model.top.stats.JLeagueStats.JLeagueTeam
import jp.co.garriren.fenberex.model.top.stats.JLeagueStats.JLeagueStatsItem
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class JLeagueStatsResource(private val api: PickupPlaylistApi) {

    /**
     * Jリーグ成績の取得API叩く
     *
     * @return 成績データ一覧
     */
    suspend fun get(): JLeagueStats? = coroutineScope {
        val response = api.fetchStats(key = "jleague")
        // This stays null unless the response succeeds and has a body.
        var res: JLeagueStats? = null
        if (response.isSuccessful) {
            response.body()?.let { body ->
                res = JLeagueStats(
                    title = body.data.title ?: "",
                    playlist = body.data.rows.map {
                        JLeagueStatsItem(
                            rank = it.name,
                            pt = it.label ?: "",
                            body = it.note,
                            home = JLeagueTeam(
                                id = it.home.id,
                                shortName = it.home.shortName,
                                logo = it.home.logo,
                                fullName = it.home.fullName
                            ),
                            away = JLeagueTeam(
                                id = it.away.id,
                                shortName = it.away.shortName,
                                logo = it.away.logo,
                                fullName = it.away.fullName
                            )
                        )
                    }.toList()
                )
            }
        } else {
            // When there is no error body, toString logs the text null.
            Timber.e(response.errorBody()?.string().toString())
        }
        res
    }
}
