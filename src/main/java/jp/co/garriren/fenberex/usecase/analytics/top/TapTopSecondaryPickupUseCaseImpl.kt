/*
 * Converts the caller's TopEventParams with toAnalyticsParams and sends a TapTopSecondaryPickup
 * event, which adds one to the index to form the tag, so index 0 is sent as "1".
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapTopSecondaryPickupUseCaseImpl @Inject constructor(
  private val sender: AnalyticsEventSender,
) : TapTopSecondaryPickupUseCase {

  override fun invoke(params: TopEventParams, screenElementIndex: Int) {
    sender.sendEvent(AnalyticsSpec.Event.TapTopSecondaryPickup(
      params = params.toAnalyticsParams(),
      screenElementIndex = screenElementIndex,
    ))
  }
}
