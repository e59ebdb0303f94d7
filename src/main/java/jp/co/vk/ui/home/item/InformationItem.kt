/*
 * Holds five string fields for one information entry.
 */
package jp.co.vk.ui.home.item

data class InformationItem(
    val theme: String,
    val color: String,
    val label: String,
    val type: String,
    val target: String
)
