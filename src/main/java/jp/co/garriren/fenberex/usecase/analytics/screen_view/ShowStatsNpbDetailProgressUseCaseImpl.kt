/*
 * Packs two team strings, a date and a game code into a ShowStatsNpbDetailProgress event and hands
 * it to the injected AnalyticsEventSender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowStatsNpbDetailProgressUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowStatsNpbDetailProgressUseCase {
    /**
     * The four strings are forwarded unchanged and in declared order, so swapping lhsTeam and
     * rhsTeam at a call site swaps them in the event.
     */
    override operator fun invoke(
        lhsTeam: String,
        rhsTeam: String,
        date: String,
        gameCode: String
    ) = sender.sendEvent(AnalyticsSpec.Event.ShowStatsNpbDetailProgress(lhsTeam, rhsTeam, date, gameCode))
}
