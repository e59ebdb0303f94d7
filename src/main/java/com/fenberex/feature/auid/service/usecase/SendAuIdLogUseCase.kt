/*
 * Declares a suspending call that passes one AuIdLog on.
 */
package com.fenberex.feature.auid.service.usecase

import com.fenberex.feature.auid.service.model.AuIdLog

/**
 * send a log
 */
interface SendAuIdLogUseCase {
    suspend operator fun invoke(log: AuIdLog)
}
