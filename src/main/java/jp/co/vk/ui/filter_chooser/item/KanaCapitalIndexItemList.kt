/*
 * Holds the school groups of one prefecture as an immutable list, with replace-by-group-id and a
 * checked-school total.
 */
package jp.co.vk.ui.filter_chooser.item

data class KanaCapitalIndexItemList(
    val list: List<SchoolGroupItem> = emptyList(),
) : List<SchoolGroupItem> by list {
    fun update(item: SchoolGroupItem): KanaCapitalIndexItemList {
        // Works on a copy, so the receiver list is never changed.
        val list = ArrayList(this)
        val index = list.indexOfFirst { it.schoolGroupId == item.schoolGroupId }
        // If no group shares the id, the item is dropped and an equal copy returns.
        if (index != -1) {
            list[index] = item
        }
        return copy(list = list)
    }

    fun sumCheckedCount(): Int {
        // An empty list sums to 0.
        return sumOf { it.schools.sumCheckedCount() }
    }
}
