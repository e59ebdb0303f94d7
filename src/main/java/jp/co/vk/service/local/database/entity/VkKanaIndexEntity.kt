package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by prefectureId, so each prefecture has at most one kana capital row. A second insert for
 * the same id conflicts.
 */
@Entity(tableName = VkKanaIndexEntity.tableName)
data class VkKanaIndexEntity(
    @ColumnInfo(name = columnKanaCapital)
    val kanaCapital: String,
    @PrimaryKey
    @ColumnInfo(name = columnPrefectureId)
    val prefectureId: String
) {
    companion object {
        const val tableName = "vk_kana_index"
        const val columnPrefectureId = "prefecture_id"
        const val columnKanaCapital = "kana_capital"
    }
}
