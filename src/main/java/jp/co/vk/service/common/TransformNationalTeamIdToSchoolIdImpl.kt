/*
 * Looks up the school id paired with a national tournament team id by wrapping the raw string in
 * VkNationalTeamId and delegating to the local data source.
 */
package jp.co.vk.service.common

import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSource
import jp.co.vk.model.national.VkNationalTeamId

class TransformNationalTeamIdToSchoolIdImpl(private val local: VkNationalTournamentLocalDataSource): TransformNationalTeamIdToSchoolId {
    override fun transform(id: String): VkSchoolId? = local.transformNationalTeamIdToSchoolId(VkNationalTeamId(id))
}
