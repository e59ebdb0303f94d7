/*
 * Retrofit interface with two GETs, for archive info and competition info, each built from an
 * unencoded prefix plus a percent-encoded id.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.response.ArchiveInfoResponse
import jp.co.garriren.fenberex.data.remote.api.response.CompetitionInfoResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface InhighApi {
    /**
     * Both methods return the bare body rather than a Response. A non-2xx status therefore
     * surfaces as an HttpException thrown from the suspend call, and callers need try/catch rather
     * than a status check.
     */
    @GET("{prefix}archives/{archiveId}/info")
    suspend fun getArchiveInfo(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path(value = "archiveId") archiveId: String,
    ): ArchiveInfoResponse

    @GET("{prefix}competitions/{competitionId}/info")
    suspend fun getCompetitionInfo(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path(value = "competitionId") competitionId: String,
    ): CompetitionInfoResponse
}
