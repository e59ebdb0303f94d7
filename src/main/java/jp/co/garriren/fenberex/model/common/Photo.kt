/*
 * Immutable value holding a title and an image URL, both required.
 */
package jp.co.garriren.fenberex.model.common

data class Photo(
    val title: String,
    val imageUrl: String
)
