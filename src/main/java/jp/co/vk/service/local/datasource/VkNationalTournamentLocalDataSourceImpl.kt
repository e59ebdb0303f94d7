/*
 * Keeps today's schedule and the team-to-school id map in in-memory StateFlows. The schedule
 * starts as null and the map starts empty.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.national.NationalLiveDaySchedule
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.school.VkSchoolId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkNationalTournamentLocalDataSourceImpl : VkNationalTournamentLocalDataSource {

    private val todaySchedule = MutableStateFlow<NationalLiveDaySchedule?>(null)
    private val nationalGameTeamIdPairs = MutableStateFlow<Map<VkNationalTeamId, VkSchoolId>>(emptyMap())

    override fun observeTodaySchedule() = todaySchedule

    override fun getTodaySchedule() = todaySchedule.value

    override fun setTodaySchedule(daySchedule: NationalLiveDaySchedule) {
        todaySchedule.update { daySchedule }
    }

    /**
     * Returns null before any map is set, or for a team id that the map does not contain.
     */
    override fun transformNationalTeamIdToSchoolId(teamId: VkNationalTeamId): VkSchoolId? {
        return nationalGameTeamIdPairs.value[teamId]
    }

    /**
     * Replaces the whole map instead of merging, so pairs left out of a later call stop resolving.
     */
    override fun setNationalTeamIdPairs(teams: Map<VkNationalTeamId, VkSchoolId>) {
        nationalGameTeamIdPairs.update { teams }
    }
}
