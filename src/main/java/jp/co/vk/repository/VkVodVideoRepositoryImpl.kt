/*
 * Serves VOD categories, video groups and single videos by combining a local data source with a
 * remote one. Most reads try the local source first and fall back to the remote one, while a group
 * is fetched remotely and then given the image URL and title held locally. Writes go only to the
 * local source, and the observe methods map the local category list flow. A video missing locally
 * triggers a remote group fetch, a local save and a second local lookup.
 */
package jp.co.vk.repository

import javax.inject.Inject

import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup
import jp.co.vk.service.local.datasource.VodVideoLocalDataSource
import jp.co.vk.service.remote.datasource.VodVideoRemoteDataSource
import jp.co.vk.util.VkMovieListIdExtractor

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import timber.log.Timber

class VkVodVideoRepositoryImpl @Inject constructor(
    private val vodVideoLocalDataSource: VodVideoLocalDataSource,
    private val vodVideoRemoteDataSource: VodVideoRemoteDataSource,
) : VkVodVideoRepository {
    /**
     * With preferCache false the remote list is always used; with true, a null local list also
     * falls through to the remote one.
     */
    override suspend fun getVodVideoCategoryList(preferCache: Boolean): List<VodVideoCategory> =
        coroutineScope {
            (if (preferCache) vodVideoLocalDataSource.getCategoryList() else null) ?: vodVideoRemoteDataSource.getCategoryList()
        }

    override suspend fun setVodVideoCategoryList(e: List<VodVideoCategory>) =
        vodVideoLocalDataSource.setCategoryList(e)

    override suspend fun getVodVideoCategory(index: Int): VodVideoCategory {
        return coroutineScope {
            // A local miss or out-of-range index falls to the remote list, whose indexing throws
            // if the index is out of range there too.
            vodVideoLocalDataSource.getCategoryList()?.getOrNull(index)
                ?: vodVideoRemoteDataSource.getCategoryList()[index]
        }
    }

    override suspend fun setVodVideoCategory(e: VodVideoCategory) =
        coroutineScope { vodVideoLocalDataSource.setCategory(e) }

    override fun observeVodVideoCategory(index: Int): Flow<VodVideoCategory?> {
        return vodVideoLocalDataSource.observeCategoryList().map {
            it?.getOrNull(index)
        }
    }

    /**
     * Emits null when no list is stored or no title matches; with duplicate titles the first match
     * wins.
     */
    override fun observeVodVideoCategory(title: String): Flow<VodVideoCategory?> {
        return vodVideoLocalDataSource.observeCategoryList().map {
            it?.find { category -> category.title == title }
        }
    }

    override suspend fun getVodVideoGroup(groupId: String): VodVideoGroup {
        return coroutineScope {
            vodVideoRemoteDataSource.getVideoGroup(groupId).let {
                val local = vodVideoLocalDataSource.getVideoGroup(groupId)
                // The remote image URL and title are replaced even when no local group exists,
                // becoming empty strings.
                it.copy(
                    imageUrl = local?.imageUrl.orEmpty(),
                    title = local?.title.orEmpty()
                )
            }
        }
    }

    override suspend fun setVodVideoGroup(e: VodVideoGroup) =
        coroutineScope { vodVideoLocalDataSource.setVideoGroup(e) }

    override suspend fun getVodVideo(videoId: String): VkVideo? {
        return coroutineScope {
            vodVideoLocalDataSource.getVideo(videoId)
                ?: run {
                    // If the extractor returns null, "ab_c_1" becomes "o_ab_c", and an id with no
                    // "_" keeps its whole text, so "abc" becomes "o_abc".
                    val groupId = try {
                        // Fall back to "o_" + the id without its last "_" segment
                        VkMovieListIdExtractor.extractMovieListId(videoId)
                            ?: ("o_" + videoId.substringBeforeLast("_"))
                    } catch (e: Exception) {
                        Timber.w(e, "Failed to extract groupId from videoId: $videoId")
                        null
                    }
                    if (groupId != null) {
                        Timber.d("getVodVideo: videoId=$videoId not found locally, trying to fetch groupId=$groupId from remote")
                        try {
                            val group = vodVideoRemoteDataSource.getVideoGroup(groupId)
                            vodVideoLocalDataSource.setVideoGroup(group)
                            Timber.d("getVodVideo: successfully fetched and saved group: $groupId")
                            // The result comes from the local source after the save, so it can
                            // still be null if the saved group does not yield this id.
                            vodVideoLocalDataSource.getVideo(videoId).also { video ->
                                Timber.d("getVodVideo: after saving group, video found: ${video != null}")
                            }
                        } catch (e: Exception) {
                            Timber.w(e, "getVodVideo: Failed to fetch group $groupId from remote")
                            null // Failed to fetch, return null
                        }
                    } else {
                        null // Could not extract groupId
                    }
                }
        }
    }
}
