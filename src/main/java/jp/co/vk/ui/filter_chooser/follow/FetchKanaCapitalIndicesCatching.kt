/*
 * Fetches the kana capital index list for one prefecture through vkSchoolRepository, wrapping the
 * call in suspendRunCatching to return a Result, with the Boolean passed straight through.
 */
package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.model.prefecture.VkPrefectureId

private val FollowPrefectureAndSchoolViewModel.fetchKanaCapitalIndicesCatching:
        suspend (propagateTimeoutCancellationException: Boolean, prefectureId: String) -> Result<List<VkKanaCapitalIndex>>
    get() = { propagateCancel, prefectureId ->
        suspendRunCatching(propagateCancel) {
            // The raw string becomes a VkPrefectureId inside the block, so it shares the
            // repository call's catching.
            val vkPrefectureId = VkPrefectureId(prefectureId)
            vkSchoolRepository.getKanaCapitalIndexList(vkPrefectureId)
        }
    }
