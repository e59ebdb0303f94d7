/*
 * Contract for a suspend lookup of one video group by its id.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.vod.VodVideoGroup

interface GetVodVideoGroupUseCase {
    suspend operator fun invoke(groupId: String): VodVideoGroup?
}
