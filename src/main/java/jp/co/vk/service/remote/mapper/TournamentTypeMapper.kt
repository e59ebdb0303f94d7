/*
 * Translates the model's tournament type to and from the API's numeric category codes, and maps
 * the response's own tournament enum to the model type. Other is the fallback on both inbound
 * paths and has no outbound code.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.service.remote.api.message.TournamentCategory
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse

/**
 * Returns null only for Other; each of the other four types has a TournamentCategory constant.
 */
fun VkTournamentType.mapToRequest(): Int? {
    return when(this) {
        VkTournamentType.Local -> TournamentCategory.LOCAL
        VkTournamentType.National -> TournamentCategory.NATIONAL
        VkTournamentType.MeijiJingu -> TournamentCategory.MEIJI_JINGU
        VkTournamentType.Kokuspo -> TournamentCategory.KOKUSPO
        VkTournamentType.Other -> null
    }
}

/**
 * Null and any code that matches no constant become Other.
 */
fun Int?.mapToVkTournamentType(): VkTournamentType {
    return when(this) {
        TournamentCategory.LOCAL -> VkTournamentType.Local
        TournamentCategory.NATIONAL -> VkTournamentType.National
        TournamentCategory.MEIJI_JINGU -> VkTournamentType.MeijiJingu
        TournamentCategory.KOKUSPO -> VkTournamentType.Kokuspo
        else -> VkTournamentType.Other
    }
}

/**
 * Any enum value beyond the four named ones becomes Other.
 */
fun VkCommonVideoResponse.TournamentType.mapToVkTournamentType(): VkTournamentType {
    return when(this) {
        VkCommonVideoResponse.TournamentType.Local -> VkTournamentType.Local
        VkCommonVideoResponse.TournamentType.National -> VkTournamentType.National
        VkCommonVideoResponse.TournamentType.MeijiJingu -> VkTournamentType.MeijiJingu
        VkCommonVideoResponse.TournamentType.Kokuspo -> VkTournamentType.Kokuspo
        else -> VkTournamentType.Other
    }
}
