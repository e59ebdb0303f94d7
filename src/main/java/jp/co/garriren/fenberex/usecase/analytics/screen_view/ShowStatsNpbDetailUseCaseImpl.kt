/*
 * Packs two team strings, a date and a game code into a ShowStatsNpbDetail event for the injected
 * AnalyticsEventSender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowStatsNpbDetailUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowStatsNpbDetailUseCase {
    /**
     * The four strings are forwarded unchanged and in declared order; no format is checked, so
     * empty strings are sent as they are.
     */
    override operator fun invoke(
        lhsTeam: String,
        rhsTeam: String,
        date: String,
        gameCode: String
    ) = sender.sendEvent(AnalyticsSpec.Event.ShowStatsNpbDetail(lhsTeam, rhsTeam, date, gameCode))
}
