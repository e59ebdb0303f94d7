/*
 * Enumerates three broadcast states, each carrying its display label in type.
 */
package jp.co.vk.ui.common_compose.item

enum class StatusType(val type: String) {
    PreLive("配信前"),
    Live("配信中"),
    EndLive("配信終了")
}
