/*
 * Declares archive video access: read them all, merge in new ones, or find one by game id.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideo

interface VkArchiveVideoLocalDataSource {

    fun getList(): List<VkVideo>

    fun mergeList(e: List<VkVideo>)

    fun get(gameId: VkGameId): VkVideo?
}
