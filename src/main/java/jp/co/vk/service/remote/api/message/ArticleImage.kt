/*
 * Serializable image link whose width and height are kept as strings.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable data class ArticleImage(
    val url: String,
    val width: String,
    val height: String
)
