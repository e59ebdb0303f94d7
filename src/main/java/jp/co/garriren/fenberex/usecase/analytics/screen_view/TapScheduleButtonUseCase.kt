/*
 * Contract for reporting a tap on the schedule button; invoke takes no arguments.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface TapScheduleButtonUseCase {

  /**
   * 日程ボタンがタップされた時に使用するUseCaseです
   */
  operator fun invoke()
}
