/*
 * Defines the vk_school table that Room creates, with one row per school keyed by its Int id. Each
 * row holds a prefecture id, several name forms and two flags, one for follow and one for filter
 * selection. The other school classes use these same column names to read or set parts of a row.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = VkSchoolEntity.tableName)
data class VkSchoolEntity(
    @PrimaryKey
    @ColumnInfo(name = columnId) val id: Int,
    @ColumnInfo(name = columnPrefectureId) val prefectureId: String,
    @ColumnInfo(name = columnKanaCapital) val kanaCapital: String,
    @ColumnInfo(name = columnDisplayName) val displayName: String,
    @ColumnInfo(name = columnName) val name: String,
    @ColumnInfo(name = columnKanaName) val kanaName: String,
    @ColumnInfo(name = columnIsFollowed, defaultValue = "0") val isFollowed: Boolean,
    @ColumnInfo(name = columnIsSelectedFilter, defaultValue = "0") val isSelectedFilter: Boolean,
) {
    /**
     * The column names are constants here so that the annotations and query SQL share one
     * spelling.
     */
    companion object {
        const val tableName = "vk_school"
        const val columnId = "id"
        const val columnPrefectureId = "prefecture_id"
        const val columnKanaCapital = "kana_capital"
        const val columnDisplayName = "display_name"
        const val columnName = "name"
        const val columnKanaName = "kana_name"
        const val columnIsFollowed = "is_followed"
        const val columnIsSelectedFilter = "is_selected_filter"
    }
}
