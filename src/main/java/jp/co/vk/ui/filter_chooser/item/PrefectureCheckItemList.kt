/*
 * Wraps prefecture check items; each change returns a new copy, and reads go straight to the
 * wrapped list.
 */
package jp.co.vk.ui.filter_chooser.item

data class PrefectureCheckItemList(val list: List<PrefectureCheckItem> = listOf()): List<PrefectureCheckItem> by list {

    fun update(e: PrefectureCheckItem): PrefectureCheckItemList =
        list.toMutableList().run {
            // Only the first item with a matching id is replaced, and an unknown id returns an
            // unchanged copy.
            indexOfFirst { it.id == e.id }.takeIf { it != -1 }?.also { this[it] = e }
            copy(list = this)
        }

    fun clearAllCheck(): PrefectureCheckItemList = copy(list = list.map(PrefectureCheckItem::clearAllCheck))

    /**
     * A checked prefecture adds one to its capitalIndices count, so a checked prefecture with two
     * counted entries gives 3.
     */
    fun sumCheckCount(): Int = map { (if (it.isChecked) 1 else 0) + it.capitalIndices.sumCheckedCount() }.sum()

}
