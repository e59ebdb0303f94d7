/*
 * Defines two tabs, each with the title shown for it.
 */
package jp.co.vk.ui.home.item

/** ニュースと動画のタブ */
enum class NewsAndVideoTab(val title: String) {
    Video("企画動画"),
    News("ニュース")
}
