/*
 * Article record read and written by kotlinx.serialization.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key date_ja fills dateJa, and a missing image key leaves image null.
 */
@Serializable data class Article(
    val url: String,
    val title: String,
    val description: String,
    val date: String,
    @SerialName("date_ja")
    val dateJa: String,
    val image: ArticleImage? = null
)
