/*
 * Declares how a log is committed; the title-only overload is deprecated in favour of the AuIdLog
 * one.
 */
package com.fenberex.feature.auid.service.usecase

import com.fenberex.feature.auid.service.model.AuIdLog

interface CommitAuIdLogUseCase {
    @Deprecated("use invoke(log: AuIdLog)")
    suspend operator fun invoke(title: String)

    suspend operator fun invoke(log: AuIdLog)
}
