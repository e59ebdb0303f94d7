/*
 * Converts the caller's TopEventParams with toAnalyticsParams and sends a TapTopCompetition event,
 * passing the screen element tag through unchanged.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapTopCompetitionUseCaseImpl @Inject constructor(
  private val sender: AnalyticsEventSender,
) : TapTopCompetitionUseCase {

  override fun invoke(
    params: TopEventParams,
    screenElementTag: String,
  ) {
    sender.sendEvent(AnalyticsSpec.Event.TapTopCompetition(
      params = params.toAnalyticsParams(),
      screenElementTag = screenElementTag,
    ))
  }
}
