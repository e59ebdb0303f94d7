/*
 * Holds a game's inning scoreboard: per team a display name, a total and per-inning scores, each
 * with an optional inning video id.
 */
package jp.co.vk.model

data class InningScoreList(
  val gameId: String,
  val topTeam: Team,
  val bottomTeam: Team,
  val displayInningCount: Int
) {

  data class Team(val displayName: String, val totalScore: String, val scoreList: List<Score>)
  data class Score(val score: String, val inningVideoId: VkVideoId?)
}
