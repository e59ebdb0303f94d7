/*
 * Declares a replaceable list of game ids that can be read directly or observed as a flow.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkGameId
import kotlinx.coroutines.flow.Flow

interface NonArchiveGameIdListLocalDataSource {
    fun set(e: List<VkGameId>)
    fun get(): List<VkGameId>
    fun observe(): Flow<List<VkGameId>>
}
