/*
 * Pairs a school's identifier with the name shown for it.
 */
package jp.co.vk.ui.common_compose

import jp.co.vk.model.school.VkSchoolId

data class SchoolInfo(val id: VkSchoolId, val displayName: String)
