/*
 * Implements the pitching fetch over SpblApi, using NpbProgressAllPitchingsMapper in both
 * directions. The mapper first converts the scoreboard inning side into the value the API call
 * takes. That value goes out with the other arguments, and the mapper then turns a successful body
 * back into the domain model.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.NpbProgressAllPitchingsMapper
import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgressAllPitchings
import timber.log.Timber

class StatsNpbGameDetailProgressAllPitchingsResourceImpl(
    val spblApi: SpblApi
) : StatsNpbGameDetailProgressAllPitchingsResource {

    override suspend fun get(
        gameId: String,
        inningNumber: Int,
        inningSide: Baseball.InningSide.Scoreboard,
        batterPlayerCode: Int
    ): NpbGameDetailProgressAllPitchings? {
        // The side must be converted before the call, because the API takes the mapper's form and
        // not the Scoreboard enum.
        val side = NpbProgressAllPitchingsMapper.map(inningSide)
        val response = spblApi.getStatsNpbGameProgressAllPitchings(gameId, inningNumber, side, batterPlayerCode)
        return if (response.isSuccessful) {
            val getBody = response.body()
            when (getBody) {
                // A successful response without a body gives null, just as a failed one does, so
                // callers cannot tell the two apart.
                null -> null
                else -> NpbProgressAllPitchingsMapper.map(getBody.response)
            }
        } else {
            Timber.e(response.errorBody()?.string().toString())
            null
        }
    }

}
