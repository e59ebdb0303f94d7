/*
 * Retrofit interface for a single GET of a competition's current live data. It returns a Response,
 * so a non-2xx status does not throw and callers must check it themselves.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.response.CompetitionCurrentLiveResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CompetitionCurrentLiveApi {
    /**
     * prefix is inserted unencoded, so its slashes stay literal: prefix "v1/" and id 42 resolve to
     * v1/competitions/42/current_live under the base URL. competition_id is percent-encoded.
     */
    @GET("{prefix}competitions/{competition_id}/current_live")
    suspend fun getCompetitionCurrentLive(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path(value = "competition_id") competitionId: String,
    ): Response<CompetitionCurrentLiveResponse>
}
