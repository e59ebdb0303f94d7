/*
 * Holds the shown tabs and the chosen tab, and works out its index lazily.
 */
package jp.co.vk.ui.home.item

/** ニュースと動画のタブ選択 */
data class NewsAndVideoTabSelection(
    val tabs: List<NewsAndVideoTab>,
    val selected: NewsAndVideoTab
) {
    val selectedTabIndex by lazy {
        // The ordinal is used as the index, so one tab with News selected (1 not below 1) falls
        // back to 0.
        if (selected.ordinal < tabs.size) selected.ordinal else NewsAndVideoTab.Video.ordinal
    }
}
