/*
 * A stats category groups a tab with its sections, and each category type carries a fixed numeric
 * id.
 */
package jp.co.garriren.fenberex.feature.stats.top.item

import java.util.ArrayList

data class StatsCategoryItem(
    val id: String,
    val tab: CategoryTab,
    val sections: ArrayList<CategorySectionItem>,
    val categoryType: CategoryType,
) {
    enum class CategoryType(val id: Long) {
        NPB(1000L),
        Others(0L)
    }
}
