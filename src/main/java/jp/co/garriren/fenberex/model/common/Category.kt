/*
 * Immutable value of three strings that default to empty, so any may be omitted.
 */
package jp.co.garriren.fenberex.model.common

data class Category(
    val label: String = "",
    val slug: String = "",
    val sponsor: String = ""
)
