package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GetStatsNpbGameDetailResponse {
  /**
   * Each role is null when no pitcher holds it.
   */
  @Serializable
  data class PitcherOfRecord(
    val win: Pitcher?,
    val lose: Pitcher?,
    val save: Pitcher?,
  ) {
    /**
     * These codes are read from snake_case keys.
     */
    @Serializable
    data class Pitcher(
      @SerialName("team_code")
      val teamCode: Long,
      @SerialName("player_code")
      val playerCode: Long,
      val name: String,
      val total: String,
    )
  }

  /**
   * Only recentResult, _detailedDate and baseballLiveUrl may be missing from the payload; any
   * other absent key fails decoding, and a missing baseballLiveUrl becomes an empty string.
   */
  @Serializable
  data class Response(
    val gameId: Long,
    val gameCode: Int,
    val gameStatus: Int,
    val gameStatusLabel: String,
    val recentResult: RecentResult? = null,
    val scoreBoard: ScoreBoard,
    val date: String,
    val _detailedDate: String? = null,
    val stadium: String,
    val preSpots: String,
    val homeTeam: Team,
    val visitorTeam: Team,
    val umpire: Umpire,
    val pitcherOfRecord: PitcherOfRecord,
    val gameComment: String,
    val attendance: String,
    val playTime: String,
    val highlightArticleKeyTag: String,
    val copyRight: String,
    val baseballLiveUrl: String = "",
  )
}
