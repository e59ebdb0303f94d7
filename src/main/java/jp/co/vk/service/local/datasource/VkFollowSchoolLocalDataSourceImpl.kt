/*
 * Holds the followed school list in a state flow that starts at null, and setting null clears it.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.school.VkSchoolList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkFollowSchoolLocalDataSourceImpl : VkFollowSchoolLocalDataSource {
    private val data = MutableStateFlow<VkSchoolList?>(null)

    override fun observeVkFollowSchoolList(): Flow<VkSchoolList?> {
        return data
    }

    override suspend fun setSchoolList(e: VkSchoolList?) {
        // Setting a list equal to the current one emits nothing to observers, because StateFlow
        // skips equal values.
        data.update { e }
    }

    override suspend fun getSchoolList(): VkSchoolList? {
        return data.value
    }
}
