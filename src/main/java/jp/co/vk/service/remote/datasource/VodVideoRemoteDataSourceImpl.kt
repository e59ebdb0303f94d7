/*
 * Fetches VOD categories and single video groups through a remote API provider, maps the responses
 * to domain models and removes expired videos before returning them. Categories and ordinary
 * groups try a current endpoint first and an older one on failure. getVideoGroup first sends
 * national list ids to their own endpoint, which has no fallback.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.mapper.mapCategoryList
import jp.co.vk.service.remote.mapper.mapOldCategoryList
import jp.co.vk.service.remote.mapper.mapNationalVideoListToVodVideoGroup
import jp.co.vk.service.remote.mapper.mapOldVodVideoGroup
import jp.co.vk.service.remote.mapper.mapVodVideoGroup

import kotlinx.coroutines.coroutineScope
import com.fenberex.core.coroutine.suspendRunCatching

class VodVideoRemoteDataSourceImpl @Inject constructor(
    private val apiProvider: VkApiServiceProvider,
) : VodVideoRemoteDataSource {

    override suspend fun getCategoryList(): List<VodVideoCategory> = coroutineScope {
        // Falls back to the old categories API when the current one fails
        val result = suspendRunCatching {
            // A null service or null mapped list makes the !! throw inside this block, so that
            // case also goes to the old API below.
            apiProvider.provide()
                ?.getVodMovieCategories()
                ?.mapCategoryList(apiProvider.imagePath)!!
        }.getOrElse {
            // A failure here, including a null hitting !!, is not handled and leaves
            // getCategoryList.
            apiProvider.provide()
                ?.getOldVodMovieCategories()
                ?.mapOldCategoryList(apiProvider.imagePath)!!
        }

        // Keeps every category and group and replaces only the video lists, so a group of three
        // videos with one expired keeps two, and a group left empty stays in the list.
        result.map { category ->
            category.copy(
                groupList = category.groupList.map { group ->
                    group.copy(videos = group.videos.copy(list = group.videos.list.filter { !it.isExpired }))
                },

                )
        }
    }

    override suspend fun getVideoGroup(groupId: String): VodVideoGroup = coroutineScope {
        // This runs outside any fallback, so a null provider result fails the whole call.
        val apiService = apiProvider.provide()!!
        // NationalVideoListType is consulted twice, once to pick this branch and again to give the
        // mapper its type.
        if (NationalVideoListType.contains(groupId)) {
            apiService.getNationalVideoList(groupId)
                .mapNationalVideoListToVodVideoGroup(
                    groupId = groupId,
                    groupName = "",
                    type = NationalVideoListType.find(groupId),
                )
                .let { group ->
                    group.copy(videos = VkVideoList(group.videos.list.filter { !it.isExpired }))
                }
        } else {
            // Falls back to the old group API when the current one fails
            suspendRunCatching {
                // The group name is left empty; only the requested id is carried into the model.
                apiService
                    .getVodMovieGroup(groupId)
                    .mapVodVideoGroup(id = groupId, name = "")
                    .let { group ->
                        group.copy(videos = VkVideoList(group.videos.list.filter { !it.isExpired }))
                    }
            }.getOrElse {
                // The old API gets the same id and the same expiry filter, so both paths return
                // the same shape.
                apiService
                    .getOldVodMovieGroup(groupId)
                    .mapOldVodVideoGroup(id = groupId, name = "")
                    .let { group ->
                        group.copy(videos = VkVideoList(group.videos.list.filter { !it.isExpired }))
                    }
            }
        }
    }
}
