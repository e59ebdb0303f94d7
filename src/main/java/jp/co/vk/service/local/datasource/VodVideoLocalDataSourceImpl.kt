/*
 * Keeps VOD categories and video groups in memory in two state flows. Storing categories first
 * merges every group they contain into the group list, so group and video lookups can find them.
 * Groups are matched by id and merged field by field. Category reads and the observed flow share
 * the same state, which starts as null.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class VodVideoLocalDataSourceImpl : VodVideoLocalDataSource {

    /**
     * Null means no category list has been stored yet, and observers receive that null directly.
     */
    private val data = MutableStateFlow<List<VodVideoCategory>?>(null)
    private val videoGroupList = MutableStateFlow<List<VodVideoGroup>>(emptyList())

    override suspend fun getCategoryList(): List<VodVideoCategory>? {
        return data.value
    }

    override suspend fun setCategoryList(e: List<VodVideoCategory>) {
        // Groups are merged before the category list is published, so an observer reacting to the
        // new list can already look up its groups.
        updateVodGroupList(e)
        data.update { e }
    }

    override fun observeCategoryList(): Flow<List<VodVideoCategory>?> {
        return data
    }

    override suspend fun getCategory(index: Int): VodVideoCategory? {
        return data.value?.getOrNull(index)
    }

    override suspend fun setCategory(e: VodVideoCategory) {
        updateVodGroupList(e)

        val base = data.value
        if (base == null) {
            data.update { listOf(e) }
            return
        }

        val list = base.toMutableList()
        val index = list.indexOfFirst { it.id == e.id }
        // A matching category is replaced in place, so list order is kept.
        if (index != -1) {
            list[index] = e
        }

        data.update { list.toList() }
    }

    override suspend fun getVideoGroup(groupId: String): VodVideoGroup? {
        return videoGroupList
            .value
            .find { it.id == groupId }
    }

    override suspend fun setVideoGroup(e: VodVideoGroup) {
        val base = videoGroupList.value
        // With nothing stored there is nothing to merge, so the group is stored as is.
        if (base.isEmpty()) {
            videoGroupList.update { listOf(e) }
            return
        }

        val list = base.toMutableList()
        val index = list.indexOfFirst { it.id == e.id }
        if (index != -1) {
            val group = list[index]
            // Empty fields of the new group keep the stored values
            list[index] = VodVideoGroup(
                id = e.id,
                title = e.title.ifEmpty { group.title },
                imageUrl = e.imageUrl.ifEmpty { group.imageUrl },
                videos = e.videos.ifEmpty { group.videos }
            )
        } else {
            // Unknown ids are appended, so the list keeps first-seen order.
            list.add(e)
        }

        videoGroupList.update { list.toList() }
    }

    /**
     * Searches the videos of all stored groups in order; the first matching id wins, and a null id
     * never matches.
     */
    override suspend fun getVideo(videoId: String): VkVideo? {
        return videoGroupList
            .value
            .flatMap { it.videos }
            .find { it.videoId?.value == videoId }
    }

    private suspend fun updateVodGroupList(e: List<VodVideoCategory>?) {
        if (e == null) {
            return
        }

        e.forEach {
            updateVodGroupList(it)
        }
    }

    private suspend fun updateVodGroupList(e: VodVideoCategory?) {
        if (e == null) {
            return
        }

        e.groupList?.forEach {
            setVideoGroup(it)
        }
    }
}
