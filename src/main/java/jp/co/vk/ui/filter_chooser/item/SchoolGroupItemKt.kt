/*
 * Converts kana-capital index models into school group items for a prefecture, each kana capital
 * serving as both group ID and display name.
 */
@file:JvmName("SchoolGroupItemKt")

package jp.co.vk.ui.filter_chooser.item

import jp.co.vk.model.prefecture.VkKanaCapitalIndex

fun List<VkKanaCapitalIndex>.mapSchoolGroupItemList(prefectureId: String) =
    KanaCapitalIndexItemList(map { it.mapSchoolGroupItem(prefectureId) })

fun VkKanaCapitalIndex.mapSchoolGroupItem(prefectureId: String) = SchoolGroupItem(
    prefectureId = prefectureId,
    schoolGroupId = kanaCapital,
    displayName = kanaCapital
)
