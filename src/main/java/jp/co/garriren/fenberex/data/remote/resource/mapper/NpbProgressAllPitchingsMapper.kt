/*
 * Converts the all-pitchings progress response into its model, keeping only each pitching's result
 * text in list order. The object also maps a model inning side back to the scoreboard's Int
 * constant. That when has no else branch, so any new Scoreboard subtype needs its own branch
 * there.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameProgressAllPatchingsResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.ScoreBoard
import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgressAllPitchings

object NpbProgressAllPitchingsMapper {

    /**
     * An empty response list gives an empty model list.
     */
    fun map(e: GetStatsNpbGameProgressAllPatchingsResponse.Response): NpbGameDetailProgressAllPitchings =
        NpbGameDetailProgressAllPitchings(
            list = e.list.map {
                NpbGameDetailProgressAllPitchings.Pitching(
                    resultText = it.resultText,
                )
            }
        )

    // Top of the inning is 1, bottom is 2.
    fun map(e: Baseball.InningSide.Scoreboard): Int = when (e) {
        is Baseball.InningSide.Top -> ScoreBoard.InningSide.TOP
        is Baseball.InningSide.Bottom -> ScoreBoard.InningSide.BOTTOM
    }

}
