/*
 * Gives each round or event kind the status code string it carries, with Other as "0".
 */
package jp.co.vk.model

enum class FinalGameStatus(val statusNumber: String) {
  Other("0"),
  SemiFinalRound("1"),

  /**
   * 決勝
   */
  FinalRound("2"),

  /**
   * 準々決勝
   */
  QuarterfinalRound("3"),

  /**
   * 開会式
   */
  OpeningCeremony("8"),

  /**
   * 抽選
   */
  Lottery("9")
}
