package jp.co.vk.service.local.mapper

import jp.co.garriren.fenberex.data.local.persistence.VkImmutableAppStatus
import jp.co.vk.model.status.VkAppStatus

/**
 * Maps the stored status.
 */
internal fun VkImmutableAppStatus.map() = VkAppStatus(
    isTutorialCompleted = isTutorialCompleted,
    isShowScore = isShowScore,
    masterDataVersion = masterDataVersion
)
