/*
 * Defines the comment feature's analytics events as a sealed hierarchy over AnalyticsEvent. Each
 * subclass fixes one event name and builds params with the same two keys: "target" from gameId and
 * "from_screen" from movieType. The private constructor means only the subclasses nested here can
 * extend it, and every event is routed to Firebase only. Events are handed to
 * AnyteamAnalyticsSender.sendEvent.
 */
package com.fenberex.feature.anyteam.presentation.common.analytics

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

/**
 * Params defaults to an empty map, but every subclass here passes its two-key map; providers
 * cannot be chosen by subclasses.
 */
sealed class AnyteamAnalyticsEvent private constructor(
    name: String,
    params: Map<String, Any?> = emptyMap(),
) : AnalyticsEvent(
    name = name,
    params = params,
    providers = listOf(AnalyticsProvider.Firebase),
) {

    class AcceptTerm(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_term_accept",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )

    class SendMessage(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_message_send",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )

    class TapEdit(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_edit_tap",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )

    /**
     * Its event name ends in report_send, while CloseReportComment records the report_cancel
     * counterpart with the same params.
     */
    class ReportComment(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_report_send",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )

    class CloseReportComment(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_report_cancel",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )

    class ShowCommentList(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_list_show",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )

    class ShowLogin(
        gameId: String,
        movieType: String
    ) : AnyteamAnalyticsEvent(
        "vk_comment_login_show",
        mapOf(
            "target" to gameId,
            "from_screen" to movieType
        )
    )


}
