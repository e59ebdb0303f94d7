/*
 * Each subclass returns one fixed itemType constant, so callers can branch on that int.
 */
package jp.co.garriren.fenberex.feature.premium.data

import androidx.annotation.StringRes

abstract class MyListItem {
    /**
     * Values 0, 1 and 2, one per subclass.
     */
    companion object {
        const val TYPE_TITLE_ITEM = 0
        const val TYPE_HORIZONTAL_LIST_ITEM = 1
        const val TYPE_GRID_LIST_ITEM = 2
    }

    abstract val itemType: Int

    /**
     * titleRes is a string resource id.
     */
    class TitleCategory(@StringRes var titleRes: Int) : MyListItem() {
        override val itemType: Int
            get() = TYPE_TITLE_ITEM
    }

    class HorizontalList(var videos: MutableList<LineUpVideo>) : MyListItem() {
        override val itemType: Int
            get() = TYPE_HORIZONTAL_LIST_ITEM
    }

    /**
     * Same data as HorizontalList; only itemType differs.
     */
    class GridList(var videos: MutableList<LineUpVideo>) : MyListItem() {
        override val itemType: Int
            get() = TYPE_GRID_LIST_ITEM
    }
}
