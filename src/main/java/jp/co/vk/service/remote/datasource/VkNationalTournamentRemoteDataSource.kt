/*
 * Declares the national tournament lookups: a map from team id to school id, and a nullable
 * schedule for today.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.school.VkSchoolId

interface VkNationalTournamentRemoteDataSource {
    suspend fun getNationalGameIdPairs(): Map<VkNationalTeamId, VkSchoolId>

    suspend fun getTodaySchedule(): LiveDaySchedule?
}
