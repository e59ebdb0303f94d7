/*
 * Contract for reporting a section tap on the top screen with its base params and screen element
 * tag.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

interface TapTopSectionUseCase {

  /**
   *  セクションをクリックした時に使用する UseCase です。
   */
  operator fun invoke(
    params: TopEventParams,
    screenElementTag: String,
  )
}
