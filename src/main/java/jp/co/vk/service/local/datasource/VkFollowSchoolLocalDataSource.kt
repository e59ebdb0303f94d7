/*
 * Declares a holder for the followed school list, with a flow, a setter that accepts null and a
 * getter.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.school.VkSchoolList

import kotlinx.coroutines.flow.Flow

interface VkFollowSchoolLocalDataSource {
    fun observeVkFollowSchoolList(): Flow<VkSchoolList?>
    suspend fun setSchoolList(e: VkSchoolList?)
    suspend fun getSchoolList(): VkSchoolList?
}
