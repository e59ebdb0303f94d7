/*
 * Sends the fixed TapScheduleButton event through the injected sender each time it is invoked, so
 * every tap yields the same event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapScheduleButtonUseCaseImpl @Inject constructor(
  private val sender: AnalyticsEventSender,
) : TapScheduleButtonUseCase {

  override fun invoke() {
    sender.sendEvent(AnalyticsSpec.Event.TapScheduleButton)
  }
}
