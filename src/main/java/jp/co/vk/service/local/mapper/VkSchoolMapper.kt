/*
 * Turns school filter and follow database rows into model states, carrying the row's displayName
 * into the name field. The list versions sort by kanaName, and a nullable variant returns null
 * when no row is given.
 */
package jp.co.vk.service.local.mapper

import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolLocalFilterState
import jp.co.vk.service.local.database.entity.VkSchoolFilter
import jp.co.vk.service.local.database.entity.VkSchoolFollow

/**
 * Rows with equal kanaName keep their input order because sortedBy is stable.
 */
internal fun List<VkSchoolFilter>.mapFilters() = this
    .map { it.mapFilter() }
    .sortedBy { it.kanaName }

internal fun VkSchoolFilter.mapFilter() = VkSchoolLocalFilterState(
    id = VkSchoolId(id),
    name = displayName,
    kanaName = kanaName,
    isSelected = isSelectedFilter,
)

/**
 * Only the follow flag is carried over.
 */
internal fun List<VkSchoolFollow>.mapNotNullFollowList() = this
    .map { it.mapNotNullFollow() }
    .sortedBy { it.kanaName }

internal fun VkSchoolFollow.mapNotNullFollow() = VkSchoolFollowState(
    id = VkSchoolId(id),
    name = displayName,
    kanaName = kanaName,
    isFollowed = isFollowed,
)

/**
 * A null receiver yields null instead of a state, whereas mapNotNullFollow needs an actual row.
 */
internal fun VkSchoolFollow?.mapFollow() = this?.let {
    VkSchoolFollowState(
        id = VkSchoolId(it.id),
        name = it.displayName,
        kanaName = it.kanaName,
        isFollowed = it.isFollowed,
    )
}
