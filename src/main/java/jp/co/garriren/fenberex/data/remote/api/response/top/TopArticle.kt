/*
 * Holds one article entry decoded from JSON with kotlinx.serialization, where @SerialName maps the
 * JSON's snake_case keys to the property names. Keys with defaults may be absent and become empty
 * strings, false or null, while keys without defaults must be present or decoding fails. Nested
 * types carry the label, categories, banner and user.
 */
package jp.co.garriren.fenberex.data.remote.api.response.top

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonMedia
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopArticle(
  val id: Int,
  @SerialName("article_type")
  val type: String,
  @SerialName("logo")
  val logoUrl: String = "",
  @SerialName("caption")
  val caption: String = "",
  @SerialName("video_mark")
  val showVideoMark: Boolean = false,
  @SerialName("article_label")
  val label: Label? = null,
  val date: String,
  val title: String,
  @SerialName("title_detail")
  val titleDetail: String,
  val banner: Banner? = null,
  @SerialName("url")
  val destinationUrl: String,
  val category: Category,
  @SerialName("category2")
  val subCategory: Category,
  @SerialName("media_type")
  val mediaType: String,
  val media: ApiCommonMedia,
  val user: User,
  @SerialName("player_name")
  val playerName: String? = null,
  @SerialName("player_position")
  val playerPosition: String,
) {
  /**
   * Expected string values of type ("article_type"); decoding accepts any string.
   */
  object Type {
    const val ARTICLE = "article"
    const val LINK = "link"
    const val VIDEO = "video"
  }

  @Serializable
  data class Label(
    val type: Int,
    val text: String,
  ) {
    /**
     * Integer codes for Label.type; decoding accepts any integer.
     */
    object Type {
      const val NONE = 0
      const val NEW = 1
      const val LIVE = 2
      const val FEATURED = 3
      const val HIGHLIGHT = 4
      const val MISSED = 5
    }
  }

  /**
   * Every field has a default, so an empty JSON object decodes to an empty category.
   */
  @Serializable
  data class Category(
    val label: String = "",
    val slug: String = "",
    val sponsor: String? = null,
  )

  @Serializable
  data class Banner(
    @SerialName("android")
    val _content: Content,
  ) {
    /**
     * Forwards to _content, so callers read banner.imageUrl directly.
     */
    val imageUrl: String
      get() = _content.imageUrl
    val linkUrl: String
      get() = _content.linkUrl

    @Serializable
    data class Content(
      @SerialName("image")
      val imageUrl: String,
      @SerialName("link")
      val linkUrl: String,
    )
  }

  /**
   * id may be missing, but name and logo are required.
   */
  @Serializable
  data class User(
    val id: Int? = null,
    val name: String,
    val logo: Logo,
  ) {
    @Serializable
    data class Logo(
      @SerialName("img")
      val imageUrl: String,
      @SerialName("link")
      val linkUrl: String,
    )
  }
}
