/*
 * Defines a closed set of log entries: Pv holds a url and title, and Video adds a start time and
 * duration.
 */
package com.fenberex.feature.auid.service.model

import org.threeten.bp.OffsetDateTime

sealed interface AuIdLog {
    data class Pv(
        val url: String,
        val title: String
    ) : AuIdLog

    data class Video(
        val startAt: OffsetDateTime,
        val duration: Int,
        val url: String,
        val title: String
    ) : AuIdLog
}
