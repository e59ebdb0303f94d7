/*
 * Declares the suspending operations that store, send and upload AuIdLog entries.
 */
package com.fenberex.feature.auid.service.repository

import com.fenberex.feature.auid.service.model.AuIdLog

interface AuIdLogRepository {
    suspend fun addLog(log: AuIdLog)

    suspend fun sendLog(e: List<AuIdLog>)

    suspend fun uploadAllLog()
}
