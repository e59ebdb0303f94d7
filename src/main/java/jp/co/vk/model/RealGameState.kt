/*
 * Enumerates derived game states from pre-game through archive availability. Each state carries
 * the status string it is compared by, and NoGame uses "X" instead of a number.
 */
package jp.co.vk.model

enum class RealGameState(val statusNumber: String) {
  /**
   * 試合開始前
   */
  PreGame("1"),

  /**
   * 試合中
   */
  DuringGame("2"),

  /**
   * 試合終了1
   */
  PostGame1("3"),

  SuspendedGame1("4"),

  SuspendedGame2("5"),

  /**
   * 試合終了2
   */
  PostGame2("6"),

  RefusalSuspendedGame("7"),

  /**
   * 中断試合
   */
  InterruptionGame("8"),

  /**
   * 継続試合
   */
  ContinuationGame("9"),

  /**
   * 継続試合前
   */
  PreContinuationGame("10"),

  /**
   * アーカイブ公開準備中
   */
  PrepareArchive("11"),

  /**
   * アーカイブ開放中
   */
  OpenArchive("12"),

  /**
   * アーカイブ開放終了
   */
  FinishArchive("13"),

  /**
   * ライブ視聴権無し・アーカイブ視聴権無し
   */
  NonCoveredArchive("14"),

  /**
   * 抽選日
   */
  ComingLottery("15"),

  /**
   * そもそも試合が無い
   */
  NoGame("X");

  companion object {
    /**
     * Linear search by exact string, so unknown or padded codes such as "16" or " 1" return null.
     */
    fun find(statusNumber: String): RealGameState? = entries.find { it.statusNumber == statusNumber }
  }
}
