/*
 * Packs two team strings, a date and a game code into a ShowStatsNpbDetailRecord event for the
 * injected AnalyticsEventSender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowStatsNpbDetailRecordUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowStatsNpbDetailRecordUseCase {
    /**
     * The four strings are forwarded unchanged and in declared order; no format is checked, so the
     * date string is sent exactly as given.
     */
    override operator fun invoke(
        lhsTeam: String,
        rhsTeam: String,
        date: String,
        gameCode: String
    ) = sender.sendEvent(AnalyticsSpec.Event.ShowStatsNpbDetailRecord(lhsTeam, rhsTeam, date, gameCode))
}
