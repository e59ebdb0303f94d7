/*
 * Immutable value holding an image URL and a link URL, both required.
 */
package jp.co.garriren.fenberex.model.common

data class Banner(
    val imageUrl: String,
    val linkUrl: String
)
