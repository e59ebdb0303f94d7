/*
 * Maps a local prefecture filter state to a check item, checked when selected. The JvmName sets
 * the class name Java sees.
 */
@file:JvmName("PrefectureCheckItemKt")

package jp.co.vk.ui.filter_chooser.item

import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState

internal fun VkPrefectureLocalFilterState.map(): PrefectureCheckItem {
    return PrefectureCheckItem(
        id = id.value,
        name = name,
        isChecked = isSelected,
    )
}
