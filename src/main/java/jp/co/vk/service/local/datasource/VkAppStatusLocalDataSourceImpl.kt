/*
 * Maps the persisted status flow into VkAppStatus for reads, and writes updates built in a
 * VkAppStatus.Mutable back through the persistence.
 */
package jp.co.vk.service.local.datasource

import jp.co.garriren.fenberex.data.local.persistence.VkAppStatusPersistence
import jp.co.vk.model.status.VkAppStatus
import jp.co.vk.service.local.mapper.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class VkAppStatusLocalDataSourceImpl(
    private val persistence: VkAppStatusPersistence,
) : VkAppStatusLocalDataSource {

    override val statusFlow = persistence.statusFlow.map { it.map() }

    /**
     * Suspends until the first emission and returns null only if the flow completes without
     * emitting.
     */
    override suspend fun getStatus(): VkAppStatus? = statusFlow.firstOrNull()

    override suspend fun update(block: VkAppStatus.Mutable.() -> Unit) {
        // Starts from a new Mutable rather than the stored status, so any of the three fields the
        // block leaves untouched are written with that constructor's values.
        val m = VkAppStatus.Mutable()
        block(m)
        persistence.update {
            isTutorialCompleted = m.isTutorialCompleted
            isShowScore = m.isShowScore
            masterDataVersion = m.masterDataVersion
        }
    }
}
