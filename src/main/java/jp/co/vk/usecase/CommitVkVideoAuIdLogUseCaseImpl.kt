/*
 * Prefixes a video log's url and title, then passes the altered entry to the general log
 * committer.
 */
package jp.co.vk.usecase

import com.fenberex.feature.auid.service.model.AuIdLog
import com.fenberex.feature.auid.service.usecase.CommitAuIdLogUseCase

import javax.inject.Inject

class CommitVkVideoAuIdLogUseCaseImpl @Inject constructor(
    private val commitAuIdLog: CommitAuIdLogUseCase,
) : CommitVkVideoAuIdLogUseCase {

    override suspend fun invoke(log: AuIdLog.Video) {
        // For example, url "/a" becomes "/vk/a" and title "Final" becomes "VK - Final".
        commitAuIdLog(
            log = log.copy(
                url = "/vk${log.url}",
                title = "VK - ${log.title}"
            )
        )
    }

}
