/*
 * Holds the game-id list in a MutableStateFlow that starts empty, so get never returns null and
 * each new observer receives the current list at once.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkGameId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class NonArchiveGameIdListLocalDataSourceImpl : NonArchiveGameIdListLocalDataSource {

    private val data = MutableStateFlow<List<VkGameId>>(emptyList())

    override fun get(): List<VkGameId> = data.value

    override fun set(e: List<VkGameId>) {
        data.update { e }
    }

    override fun observe(): MutableStateFlow<List<VkGameId>> = data
}
