/*
 * Converts prefecture filter and follow database rows into model states. Both list mappers order
 * the results by each id's position in the fixed filterOrder list, not by name or by input order.
 */
package jp.co.vk.service.local.mapper

import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState
import jp.co.vk.service.local.database.entity.VkPrefectureFilter
import jp.co.vk.service.local.database.entity.VkPrefectureFollow

// Display order of the prefectures
private val filterOrder = listOf(
    "nhokkaido", "shokkaido",
    "aomori", "iwate", "miyagi", "akita", "yamagata", "fukushima", "ibaraki", "tochigi", "gunma", "saitama", "chiba", "etokyo", "wtokyo", "kanagawa",
    "niigata", "toyama", "ishikawa", "fukui", "yamanashi", "nagano", "gifu", "shizuoka", "aichi",
    "mie", "shiga", "kyoto", "osaka", "hyogo", "nara", "wakayama",
    "tottori", "shimane", "okayama", "hiroshima", "yamaguchi",
    "tokushima", "kagawa", "ehime", "kochi",
    "fukuoka", "saga", "nagasaki", "kumamoto", "oita", "miyazaki", "kagoshima", "okinawa"
)

/**
 * indexOf gives the id's position in filterOrder, or -1 for an id missing from it, so unknown ids
 * sort ahead of every listed one.
 */
private val VkPrefectureId.prefOrder: Int
    get() = filterOrder.indexOf(value)

/**
 * sortedBy is stable, so rows with the same key, such as two unknown ids both at -1, keep their
 * input order.
 */
internal fun List<VkPrefectureFilter>.mapFilters() = this
    .map { it.mapFilter() }
    .sortedBy { it.id.prefOrder }

internal fun VkPrefectureFilter.mapFilter() = VkPrefectureLocalFilterState(
    id = VkPrefectureId(id),
    name = name,
    isSelected = isSelectedFilter,
)

internal fun List<VkPrefectureFollow>.mapFollowList() = this
    .map { it.mapFollow() }
    .sortedBy { it.id.prefOrder }

/**
 * The imported VkPrefectureFollow is the database entity, so the model class of the same name has
 * to be written out in full here.
 */
internal fun VkPrefectureFollow.mapFollow() = jp.co.vk.model.prefecture.VkPrefectureFollow(
    id = VkPrefectureId(id),
    name = name,
    isFollowed = isFollowed,
)
