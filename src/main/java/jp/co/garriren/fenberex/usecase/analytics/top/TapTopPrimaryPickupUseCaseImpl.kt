/*
 * Converts the caller's TopEventParams with toAnalyticsParams and sends a TapTopPrimaryPickup
 * event, which adds one to the index to form the tag, so index 2 is sent as "3".
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapTopPrimaryPickupUseCaseImpl @Inject constructor(
  private val sender: AnalyticsEventSender,
) : TapTopPrimaryPickupUseCase {

  override fun invoke(params: TopEventParams, screenElementIndex: Int) {
    sender.sendEvent(AnalyticsSpec.Event.TapTopPrimaryPickup(
      params = params.toAnalyticsParams(),
      screenElementIndex = screenElementIndex,
    ))
  }
}
