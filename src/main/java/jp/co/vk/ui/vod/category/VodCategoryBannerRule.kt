/*
 * Shows the banner only when the category title exactly equals the constant.
 */
package jp.co.vk.ui.vod.category

object VodCategoryBannerRule {
    const val TARGET_CATEGORY_TITLE = "応援甲子園"

    fun shouldShowBanner(categoryTitle: String): Boolean {
        return categoryTitle == TARGET_CATEGORY_TITLE
    }
}
