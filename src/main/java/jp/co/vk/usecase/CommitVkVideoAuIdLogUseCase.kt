/*
 * Contract for a suspending call that commits one video log entry.
 */
package jp.co.vk.usecase

import com.fenberex.feature.auid.service.model.AuIdLog

interface CommitVkVideoAuIdLogUseCase {
    suspend operator fun invoke(log: AuIdLog.Video)
}
