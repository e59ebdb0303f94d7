/*
 * Holds one prefecture row's check state and the visible, loading, error and data state of its
 * capital-index groups, changed only through copies. Callers pass a block to update that sets just
 * the fields they want on a Mutable builder, and clearAllCheck unchecks the prefecture and every
 * school in its groups.
 */
package jp.co.vk.ui.filter_chooser.item

data class PrefectureCheckItem(
    val id: String,
    val name: String,
    val isChecked: Boolean,
    val isCapitalIndicesVisible: Boolean = false,
    val isCapitalIndicesLoading: Boolean = false,
    val isCapitalIndicesError: Boolean = false,
    val capitalIndices: KanaCapitalIndexItemList = KanaCapitalIndexItemList(),
) {

    // Fields left null in Mutable keep their current values.
    fun update(block: Mutable.() -> Unit): PrefectureCheckItem {
        // For example, update { isChecked = true } returns a copy that differs only in isChecked,
        // while id and name can never change here.
        return Mutable().apply { block() }.let { param ->
            copy(
                isChecked = param.isChecked ?: isChecked,
                capitalIndices = param.capitalIndices ?: capitalIndices,
                isCapitalIndicesVisible = param.isCapitalIndicesVisible ?: isCapitalIndicesVisible,
                isCapitalIndicesLoading = param.isCapitalIndicesLoading ?: isCapitalIndicesLoading,
                isCapitalIndicesError = param.isCapitalIndicesError ?: isCapitalIndicesError,
            )
        }
    }

    fun clearAllCheck(): PrefectureCheckItem {
        return copy(
            isChecked = false,
            capitalIndices = capitalIndices.copy(
                capitalIndices.list.map { item -> item.update { schools = item.schools.clearAllCheck() } }
            ),
        )
    }

    /**
     * Scratch holder for update, where a null field means no change.
     */
    class Mutable {
        var isChecked: Boolean? = null
        var capitalIndices: KanaCapitalIndexItemList? = null
        var isCapitalIndicesVisible: Boolean? = null
        var isCapitalIndicesLoading: Boolean? = null
        var isCapitalIndicesError: Boolean? = null
    }
}
