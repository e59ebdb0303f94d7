/*
 * Picks one live video to recommend, running on the default dispatcher. It takes the cached
 * now-on-live list and keeps only videos that are on air and whose game is before start or in
 * progress. It then tries these rules in order and returns the first hit: a video with a followed
 * school's team, a video whose top school localId matches a followed prefecture id, a video whose
 * top school localId equals prioritizedLocalId, and finally the first remaining video.
 */
package jp.co.vk.usecase.local

import javax.inject.Inject

import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import jp.co.vk.usecase.school.GetFollowedPrefectureListUseCase
import jp.co.vk.usecase.school.GetFollowedSchoolListUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetMostRecommendedLocalLiveUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val getLocalTodayGameSchedule: GetNowOnLiveListUseCase,
    private val getFollowedSchoolList: GetFollowedSchoolListUseCase,
    private val getFollowedPrefectureList: GetFollowedPrefectureListUseCase,
) : GetMostRecommendedLocalLiveUseCase {
    override suspend operator fun invoke(prioritizedLocalId: String?): VkVideo? = withContext(dispatcher) {
        // A null schedule or null liveList ends the call with null, but an empty filtered list
        // falls through to the last step.
        val nowOnLiveList =
            getLocalTodayGameSchedule(useCache = true)?.liveList
                ?.filter {
                    // A video with null states fails this check and is dropped.
                    it.states?.liveState == VkLiveState.OnAir && (
                        it.states.gameState == VkGameState.Before ||
                            it.states.gameState == VkGameState.InProgress
                        )
                }
                ?: return@withContext null

        // Each rule returns from withContext on its first match, so earlier rules win over later
        // ones.
        getFollowingSchoolLive(nowOnLiveList)?.also { return@withContext it }
        getFollowingPrefectureLive(nowOnLiveList)?.also { return@withContext it }

        prioritizedLocalId?.let { id ->
            nowOnLiveList.firstOrNull { video ->
                video.topSchool?.localId == id
            }
        }?.also { return@withContext it }
        // Returns the first filtered video, or null when the filter left nothing.
        nowOnLiveList.getOrNull(0)
    }

    private suspend fun getFollowingSchoolLive(nowOnLiveList: List<VkVideo>): VkVideo? {
        val followingSchools = getFollowedSchoolList()
        // With no followed schools there is nothing to match, so null lets the next rule run.
        if (followingSchools.isEmpty()) return null
        // Example: with followed school ids A and B, this returns the first video where hasAnyTeam
        // is true for A or B.
        return nowOnLiveList.firstOrNull { video ->
            followingSchools
                .map { school -> school.id }
                .any { id -> video.hasAnyTeam(id = id) }
        }
    }

    private suspend fun getFollowingPrefectureLive(nowOnLiveList: List<VkVideo>): VkVideo? {
        val followingPrefectureList = getFollowedPrefectureList()
        if (followingPrefectureList.isEmpty()) return null
        // A prefecture id value is compared with the video's top school localId.
        return nowOnLiveList
            .firstOrNull { video ->
                followingPrefectureList.any { it.id.value == video.topSchool?.localId }
            }
    }
}
