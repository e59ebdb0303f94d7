package jp.co.vk.service.local.database.dao

/**
 * The column lists and conditions that VkSchoolDao's queries share, over the vk_school table.
 */
object VkSchoolDbColumns {
    const val SELECT_FILTER_ITEMS = "id, display_name, kana_name, is_selected_filter FROM vk_school"
    const val SELECT_FOLLOW_ITEM = "id, display_name, kana_name, is_followed FROM vk_school"
    const val WHERE_FILTER_SELECTED = "is_selected_filter = 1"
    const val WHERE_FOLLOW_ALL = "is_followed = 1"
    const val WHERE_FOLLOW_BY_ID = "id = :id"
}
