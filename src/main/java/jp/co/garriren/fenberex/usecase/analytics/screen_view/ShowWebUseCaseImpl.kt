/*
 * Records a web-page view by wrapping the given title and Uri in a ShowWeb event and handing it to
 * the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import android.net.Uri
import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowWebUseCaseImpl @Inject constructor(
  private val sender: AnalyticsEventSender,
) : ShowWebUseCase {

  override fun invoke(title: String, uri:Uri) {
    sender.sendEvent(AnalyticsSpec.Event.ShowWeb(title, uri))
  }
}
