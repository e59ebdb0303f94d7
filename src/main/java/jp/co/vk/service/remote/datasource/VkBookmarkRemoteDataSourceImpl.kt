/*
 * Fetching, registering and unregistering bookmarks each make one call to the remote VkSpbl API.
 * Each response becomes a VkBookmarkList by mapping it with the non-archive game id list read from
 * the local data source. No state is kept between calls.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource
import jp.co.vk.service.remote.api.VkSpblApi
import jp.co.vk.service.remote.mapper.map
import jp.co.vk.service.remote.mapper.mapToRequest

import kotlinx.coroutines.coroutineScope

class VkBookmarkRemoteDataSourceImpl @Inject constructor(
    private val vkSpblApi: VkSpblApi,
    private val nonArchiveLds: NonArchiveGameIdListLocalDataSource,
) : VkBookmarkRemoteDataSource {
    override suspend fun getBookmarkList(): VkBookmarkList =
        coroutineScope {
            vkSpblApi.getVkBookmarks().map(nonArchiveLds.get())
        }

    override suspend fun registerBookmark(target: VkBookmarkRegistrationTarget): VkBookmarkList =
        coroutineScope {
            // The target subtype picks the bookmark type sent to the API. Game videos send 1 with
            // their tournament type. VOD videos send 2 with no tournament category, because
            // mapToRequest only runs on a non-null value.
            val (bookmarkType, tournamentType) =
                when (target) {
                    is VkBookmarkRegistrationTarget.GameVideo ->
                        1 to target.tournamentType

                    is VkBookmarkRegistrationTarget.VodVideo ->
                        2 to null
                }
            vkSpblApi.registerVkBookmark(
                type = bookmarkType,
                tournamentCategory = tournamentType?.mapToRequest(),
                target = target.target,
            ).map(nonArchiveLds.get())
        }

    override suspend fun unregisterBookmark(bookmarkId: String): VkBookmarkList =
        coroutineScope {
            vkSpblApi.unregisterVkBookmark(bookmarkId)
                .map(nonArchiveLds.get())
        }
}
