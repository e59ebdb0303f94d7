/*
 * Picks one archive video to recommend from the local archive list, running on the injected
 * default dispatcher. The list is loaded once and handed to two helpers, which query followed
 * schools and followed prefectures. The first match in a fixed fallback chain wins, and within
 * each step the order of the list decides which video is chosen.
 */
package jp.co.vk.usecase.archive

import javax.inject.Inject

import jp.co.vk.model.video.VkVideo
import jp.co.vk.usecase.school.GetFollowedPrefectureListUseCase
import jp.co.vk.usecase.school.GetFollowedSchoolListUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetMostRecommendedVkArchiveVideoUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val getAllLocalVkArchiveVideoList: GetAllLocalVkArchiveVideoListUseCase,
    private val getFollowedSchoolList: GetFollowedSchoolListUseCase,
    private val getFollowedPrefectureList: GetFollowedPrefectureListUseCase
) : GetMostRecommendedVkArchiveVideoUseCase {
    /**
     * Returns null only when the archive list is empty, because its first element is the final
     * fallback. Example: with nothing followed and a prioritizedLocalId that matches no video's
     * top school, the first video is returned.
     */
    override suspend fun invoke(prioritizedLocalId: String?): VkVideo? =
        withContext(dispatcher) {
            val archiveList = getAllLocalVkArchiveVideoList()

            // Followed schools first, then followed prefectures, then the prioritized local id, then the first video
            return@withContext getFollowingSchoolLive(archiveList)
                ?: getFollowingPrefectureLive(archiveList)
                ?: prioritizedLocalId
                    ?.let { localId ->
                        archiveList.firstOrNull { video -> video.topSchool?.localId == localId }
                    }
                ?: archiveList.getOrNull(0)
        }

    private suspend fun getFollowingSchoolLive(archiveList: List<VkVideo>): VkVideo? {
        val followedSchoolList = getFollowedSchoolList()
        // An empty follow list short-circuits to null; otherwise the first video for which
        // hasAnyTeam holds for some followed school id wins.
        return if (followedSchoolList.isEmpty()) null
        else archiveList.firstOrNull { video ->
            followedSchoolList.map { it.id }.any { video.hasAnyTeam(it) }
        }
    }

    private suspend fun getFollowingPrefectureLive(archiveList: List<VkVideo>): VkVideo? {
        val prefectureList = getFollowedPrefectureList()
        return if (prefectureList.isEmpty()) null
        else archiveList.firstOrNull { video ->
            prefectureList.any { prefecture -> prefecture.id.value == video.topSchool?.localId }
        }
    }
}
