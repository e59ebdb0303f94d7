/*
 * A related video item tagged Live, Archive or Vod. thumbnailUrl defaults to empty.
 */
package jp.co.vk.model

class VkRelatedVideo(
    val type: Type,
    val id: String,
    val title: String,
    val caption: String,
    val thumbnailUrl: String = "",
    val date: String
) {
    enum class Type {
        Live,
        Archive,
        Vod;
    }
}
