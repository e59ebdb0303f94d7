/*
 * Sends the fixed ShowWithdrawal event through the injected sender on every invoke, carrying no
 * data from the caller.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowWithdrawalUseCaseImpl @Inject constructor(
  private val sender: AnalyticsEventSender,
) : ShowWithdrawalUseCase {

  override fun invoke() {
    sender.sendEvent(AnalyticsSpec.Event.ShowWithdrawal)
  }
}
