/*
 * Models one school group in the filter chooser as an immutable value; update derives changed
 * copies, letting a block set only the visibility, loading, error and school-list fields.
 */
package jp.co.vk.ui.filter_chooser.item

/**
 * 校名グループ
 * グループごとの表示名と学校リスト、およびその表示・読み込み・エラー状態
 */
data class SchoolGroupItem(
    val prefectureId: String,
    val schoolGroupId: String,
    val displayName: String,
    val isSchoolsVisible: Boolean = false,
    val isSchoolsLoading: Boolean = false,
    val isSchoolsError: Boolean = false,
    val schools: SchoolCheckItemList = SchoolCheckItemList()
) {
    /**
     * Nulls mark fields the block left unset; identity and display name have no counterpart here,
     * so update never changes them.
     */
    class Mutable {
        var isSchoolsVisible: Boolean? = null
        var isSchoolsLoading: Boolean? = null
        var isSchoolsError: Boolean? = null
        var schools: SchoolCheckItemList? = null
    }

    // block で設定されなかった項目は現在の値を引き継ぐ
    fun update(block: Mutable.() -> Unit): SchoolGroupItem {
        val m = Mutable().apply(block)
        return copy(
            isSchoolsVisible = m.isSchoolsVisible ?: isSchoolsVisible,
            isSchoolsLoading = m.isSchoolsLoading ?: isSchoolsLoading,
            isSchoolsError = m.isSchoolsError ?: isSchoolsError,
            schools = m.schools ?: schools
        )
    }
}
