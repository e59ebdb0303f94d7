/*
 * Builds one archive video entry from the live schedule of a given day, switching to the default
 * dispatcher first. It takes the first scheduled entry whose game id matches and returns null if
 * the schedule, its list or a match is absent. Each school is turned into a team by a private
 * extension.
 */
package jp.co.vk.usecase.archive

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.model.archive.VkArchiveVideo
import jp.co.vk.model.video.VkVideo
import jp.co.vk.usecase.GetLiveDayScheduleUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.threeten.bp.format.DateTimeFormatter
import jp.co.vk.model.VkDayId
import com.fenberex.core.di.DefaultDispatcher

class GetVkArchiveVideoUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val getLiveDaySchedule: GetLiveDayScheduleUseCase,
) : GetVkArchiveVideoUseCase {
    override suspend fun invoke(dayId: VkDayId, gameId: VkGameId): VkArchiveVideo? =
        withContext(dispatcher) {
            // If the list holds the same game id twice, only the first entry is used.
            val video = getLiveDaySchedule(dayId)?.liveList
                ?.firstOrNull { it.gameId == gameId } ?: return@withContext null

            return@withContext VkArchiveVideo(
                gameId = video.gameId!!,
                _gameScheduleKey = video.gameScheduleKey,
                realGameState = video.states?.gameState,
                localId = video.topSchool?.localId ?: "",
                roundName = video.subTitle ?: "",
                gameDate = video.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                gameStartTime = video.startTime ?: "",
                team1 = video.topSchool?.map(),
                team2 = video.bottomSchool?.map(),
                transitionType = VkArchiveVideo.TransitionType.Game,
                videoId = video.videoId,
                title = video.title,
                tournamentType = video.tournamentType,
                provider = video.provider?.run {
                    VkArchiveVideo.Provider(name, link)
                },
                subProvider = video.subProvider?.run {
                    VkArchiveVideo.Provider(name, link)
                },
            )
        }

    // A school without an id yields no team.
    private fun VkVideo.School.map(): VkArchiveVideo.Team? {
        return VkArchiveVideo.Team(
            schoolId = id ?: return null,
            name = name,
            score = score,
        )
    }
}
