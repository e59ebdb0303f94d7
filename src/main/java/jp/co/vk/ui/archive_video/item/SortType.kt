/*
 * Sort orders for the archive list, each with its display text.
 */
package jp.co.vk.ui.archive_video.item

enum class SortType(val text: String) {
    New("新着順"),
}
