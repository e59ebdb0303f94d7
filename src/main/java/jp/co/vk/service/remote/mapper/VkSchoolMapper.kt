/*
 * Turns the followed-schools API response into a VkSchoolList by mapping each entry's id, name,
 * localId and localName one to one, keeping the response order; an empty response gives an empty
 * list.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.school.VkSchool
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolList
import jp.co.vk.service.remote.api.message.VkFollowingSchoolsResponse

fun VkFollowingSchoolsResponse.mapVkSchoolList(): VkSchoolList {
    val schoolList = this.followingSchools.map { it.mapVkSchool() }
    return VkSchoolList(schoolList)
}

private fun VkFollowingSchoolsResponse.School.mapVkSchool(): VkSchool {
    return VkSchool(
        id = VkSchoolId(this.id),
        name = this.name,
        localId = this.localId,
        localName = this.localName
    )
}
