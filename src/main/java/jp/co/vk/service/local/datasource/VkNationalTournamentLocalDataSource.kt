/*
 * Contract for today's live day schedule, offered both as a Flow and as a direct read, plus a
 * lookup from national team ids to school ids.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.national.NationalLiveDaySchedule
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.school.VkSchoolId
import kotlinx.coroutines.flow.Flow

interface VkNationalTournamentLocalDataSource {
    fun observeTodaySchedule(): Flow<NationalLiveDaySchedule?>

    fun setTodaySchedule(daySchedule: NationalLiveDaySchedule)

    fun getTodaySchedule(): NationalLiveDaySchedule?

    fun setNationalTeamIdPairs(teams: Map<VkNationalTeamId, VkSchoolId>)

    fun transformNationalTeamIdToSchoolId(teamId: VkNationalTeamId): VkSchoolId?
}
