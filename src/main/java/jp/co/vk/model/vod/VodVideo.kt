/*
 * Holds one video record in which every field, the date and URLs included, is a plain string with
 * no parsing.
 */
package jp.co.vk.model.vod

data class VodVideo(
    val groupId: String,
    val videoId: String,
    val date: String,
    val caption: String,
    val title: String,
    val body: String,
    val thumbnailUrl: String,
    val mobilePageUrl: String,
    val headline: String,
)
