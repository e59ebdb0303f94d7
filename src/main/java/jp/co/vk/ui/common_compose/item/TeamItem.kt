/*
 * Holds one team's display data: name, score text, optional school id and local name.
 */
package jp.co.vk.ui.common_compose.item

import jp.co.vk.model.school.VkSchoolId

data class TeamItem(
    val name: String,
    val score: String,
    val schoolId: VkSchoolId?,
    val localName: String
)
