/*
 * Sends a PageView to auIdEventUseCase only when the event's params hold both screen_name and
 * screen_class; otherwise nothing is sent.
 */
package jp.co.garriren.fenberex.analytics.event

import com.fenberex.feature.auid.service.model.AuIdEvent.PageView

suspend fun AnalyticsSender.sendAuIdPvEvent(
  analyticsEvent: AnalyticsEvent
) {
  val screenName = analyticsEvent.params["screen_name"] as String?
  val screenClass = analyticsEvent.params["screen_class"] as String?
  if (screenName != null && screenClass != null) auIdEventUseCase(
    event = PageView(
      screenClass = screenClass,
      screenName = screenName
    )
  )
}
