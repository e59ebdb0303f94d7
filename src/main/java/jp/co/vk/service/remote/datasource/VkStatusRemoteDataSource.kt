/*
 * Declares one suspend call that loads a VkStatus from a remote source.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.status.VkStatus

interface VkStatusRemoteDataSource {

    suspend fun getVkStatus(): VkStatus
}
