package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbGameDetailResponse(
  val response: Response
) {
  @Serializable
  data class Response(
    val gameId: Long,
    val gameCode: Int,
    val gameStatus: Int,
    val gameStatusLabel: String,
    val recentResult: RecentResult? = null,
    val scoreBoard: ScoreBoard,
    val date: String,
    @SerialName("detailedDate")
    private val _detailedDate: String? = null,
    val stadium: String,
    val preSpots: String?,
    val homeTeam: Team,
    val visitorTeam: Team,
    val umpire: Umpire,
    val pitcherOfRecord: PitcherOfRecord,
    val gameComment: String?,
    val attendance: String,
    val playTime: String,
    val highlightArticleKeyTag: String,
    val copyRight: String,
    val baseballLiveUrl: String = ""
  ) {
    /**
     * A missing or null detailedDate in the JSON reads as an empty string here, so callers never
     * have to handle null for this field.
     */
    val detailedDate: String
      get() = _detailedDate ?: ""
  }
}
