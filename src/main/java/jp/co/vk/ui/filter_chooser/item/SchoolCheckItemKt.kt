/*
 * Turns local filter states into school check items, giving each one the prefecture id and capital
 * passed in, in input order.
 */
@file:JvmName("SchoolCheckItemKt")

package jp.co.vk.ui.filter_chooser.item

import jp.co.vk.model.school.VkSchoolLocalFilterState

internal fun List<VkSchoolLocalFilterState>.map(prefectureId: String, capital: String): SchoolCheckItemList =
    map { it.map(prefectureId, capital) }.run { SchoolCheckItemList(this) }

/**
 * isSelected becomes isChecked, and the id is taken from id.value.
 */
internal fun VkSchoolLocalFilterState.map(prefectureId: String, capital: String): SchoolCheckItem =
    SchoolCheckItem(
        prefectureId = prefectureId,
        capital = capital,
        id =id.value,
        name = name,
        isChecked = isSelected,
    )
