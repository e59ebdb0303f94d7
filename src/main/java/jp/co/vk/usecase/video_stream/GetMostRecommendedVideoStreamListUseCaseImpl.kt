/*
 * Builds the recommended stream list from today's live schedule, using the schedule passed in or
 * else fetching one. It keeps only games that are on air and in progress, ranks them against
 * followed schools, followed prefectures and a preferred region, then pairs each with its entry in
 * the stream map. The work runs on the injected default dispatcher. A missing schedule or a
 * missing stream map returns null, while no matches returns an empty list.
 */
package jp.co.vk.usecase.video_stream

import javax.inject.Inject
import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video_stream.VkLocalLiveStream
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import jp.co.vk.usecase.school.GetFollowedPrefectureListUseCase
import jp.co.vk.usecase.school.GetFollowedSchoolListUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetMostRecommendedVideoStreamListUseCaseImpl @Inject constructor(
  @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val getLocalTodayGameSchedule: GetNowOnLiveListUseCase,
    private val getVideoStreamList: GetVideoStreamListUseCase,
    private val getFollowedSchoolList: GetFollowedSchoolListUseCase,
    private val getFollowedPrefectureList: GetFollowedPrefectureListUseCase,
) : GetMostRecommendedVideoStreamListUseCase {
  override suspend fun invoke(
    maxStreamLimit: Int,
    preferredLocalId: String?,
    excludeLiveId: VkGameId?,
    localLiveList: LiveDaySchedule?,
  ): List<VkLocalLiveStream>? {
    return withContext(dispatcher) {
      // A supplied schedule is used instead of a fetch; if neither gives a liveList, null is
      // returned before the stream map is requested.
      val liveList =
        (localLiveList ?: getLocalTodayGameSchedule(true))?.liveList ?: return@withContext null
      val filteredLiveList =
        liveList.filter { local ->
          local.states?.liveState == VkLiveState.OnAir &&
            local.states?.gameState == VkGameState.InProgress
        }
      val videoStreamList = getVideoStreamList() ?: return@withContext null

      // Ranking happens first, then lives with no videoId or no stream entry are dropped, so take
      // keeps the highest-ranked streams that exist; with limit 4 and five matches, the top four
      // come back.
      getFilteredLocalLiveList(
        nowOnLiveList = filteredLiveList,
        preferredLocalId = preferredLocalId,
        excludeLiveId = excludeLiveId,
      ).mapNotNull { local ->
          local.videoId?.let { id ->
              videoStreamList[id.value]?.let { stream ->
                VkLocalLiveStream(live = local, stream = stream)
              }
          }
        }.take(maxStreamLimit)
    }
  }

  private data class PrioritizedLocalLive(
    val priority: Int,
    val live: VkVideo,
  )

  /**
   * Each live gets the first rank it matches: followed team 3, followed prefecture 2, preferred
   * region 1, otherwise 0; sortedByDescending is stable, so equal ranks keep schedule order.
   */
  private suspend fun getFilteredLocalLiveList(
    nowOnLiveList: List<VkVideo>,
    preferredLocalId: String?,
    excludeLiveId: VkGameId?,
  ): List<VkVideo> {
    val myTeams = getFollowedSchoolList()
    val myLocals = getFollowedPrefectureList()

    return nowOnLiveList
      .let { list ->
        if (excludeLiveId != null) {
          list.filter { it.gameId != excludeLiveId }
        } else {
          list
        }
      }.map { live ->
        val priority =
          when {
            // 最優先: フォローチーム
            myTeams.any { team -> live.hasAnyTeam(team.id) } -> 3
            // 次に優先: フォロー都道府県
            myLocals.any { it.id.value == live.topSchool?.localId } -> 2
            // 次に優先: 渡された地域ID
            preferredLocalId != null && live.topSchool?.localId == preferredLocalId -> 1
            else -> 0
          }
        PrioritizedLocalLive(priority = priority, live = live)
      }.sortedByDescending { it.priority }
      .map { it.live }
  }
}
