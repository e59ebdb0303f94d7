/*
 * Contract for reporting that the withdrawal screen was shown; invoke takes no arguments.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowWithdrawalUseCase {

  /**
   * 退会画面が表示された時に使用するUseCaseです
   */
  operator fun invoke()
}
