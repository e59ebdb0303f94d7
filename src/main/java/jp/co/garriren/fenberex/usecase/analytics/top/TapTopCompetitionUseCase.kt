/*
 * Contract for reporting a competition tap on the top screen with its base params and screen
 * element tag.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

interface TapTopCompetitionUseCase {

  /**
   *  競技をクリックした時に使用する UseCase です。
   */
  operator fun invoke(
    params: TopEventParams,
    screenElementTag: String,
  )
}
