/*
 * Contract for reporting a secondary pickup tap on the top screen, identified by its base params
 * and position index.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

interface TapTopSecondaryPickupUseCase {

  /**
   *  セカンダリピックアップをクリックした時に使用する UseCase です。
   */
  operator fun invoke(
    params: TopEventParams,
    screenElementIndex: Int,
  )
}
