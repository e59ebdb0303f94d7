/*
 * Immutable list of school items whose update and clear operations return new copies.
 */
package jp.co.vk.ui.filter_chooser.item

data class SchoolCheckItemList(val list: List<SchoolCheckItem> = listOf()): List<SchoolCheckItem> by list {

    fun update(e: SchoolCheckItem): SchoolCheckItemList =
        list.toMutableList().run {
            // Only the first matching id is replaced, and no match returns an unchanged copy.
            indexOfFirst { it.id == e.id }.takeIf { it != -1 }?.also { this[it] = e }
            copy(list = this)
        }

    fun clearAllCheck(): SchoolCheckItemList =
        list.map { it.copy(isChecked = false) }.run { copy(list = this) }

    fun sumCheckedCount(): Int = filter { it.isChecked }.size

}
