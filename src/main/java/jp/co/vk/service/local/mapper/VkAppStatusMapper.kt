package jp.co.vk.service.local.mapper

import jp.co.garriren.fenberex.data.local.persistence.VkImmutableAppStatus
import jp.co.vk.model.status.VkAppStatus

/**
 * Maps the stored status; the stored isShowScore becomes isScoreShowable.
 */
internal fun VkImmutableAppStatus.map() = VkAppStatus(
    isTutorialCompleted = isTutorialCompleted,
    isScoreShowable = isShowScore,
    masterDataVersion = masterDataVersion
)
