/*
 * Holds the immutable data for one article entry on a top screen: display text, a label,
 * categories, an optional banner and user, and media. Nested data classes and enums group related
 * fields. Media always carries both an Image and a Video. The separate mediaType field holds a
 * Media.Type value next to them. Url picks between its HD and SD strings.
 */
package jp.co.garriren.fenberex.model.top

/**
 * Only banner, user and playerName default to null, so every other field must be passed when
 * constructing an Article.
 */
data class Article(
    val id: Int,
    val type: Type,
    val logoUrl: String,
    val caption: String,
    val showVideoMark: Boolean,
    val label: Label,
    val date: String,
    val title: String,
    val titleDetail: String,
    val banner: Banner? = null,
    val destinationUrl: String,
    val category: Category,
    val subCategory: Category,
    val mediaType: Media.Type,
    val media: Media,
    val user: User? = null,
    val playerName: String? = null,
    val playerPosition: String
) {
    enum class Type {
        None,
        Article,
        Link,
        Video
    }

    data class Label(val type: Type, val text: String) {
        companion object {
            // Label with no type and no text
            fun empty() = Label(Type.None, "")
        }

        enum class Type {
            None,
            New,
            Live,
            Featured,
            Highlight,
            Missed
        }
    }

    data class User(val id: Int, val name: String, val logo: Logo) {
        data class Logo(val imageUrl: String, val linkUrl: String)
    }

    data class Category(
        val label: String,
        val slug: String,
        val sponsor: String
    )

    data class Banner(val imageUrl: String, val linkUrl: String)
    /**
     * Neither image nor video is nullable, so both must be built even when only one is used.
     */
    data class Media(
        val image: Image,
        val video: Video,
    ) {
        enum class Type {
            Image,
            Video
        }

        data class Image(
            val thumbnailUrl: String,
            val mediumUrl: String,
            val largeUrl: String,
            val originalUrl: String,
            val forCarouselUrl: String,
            val verticalUrl: String,
            val caption: String
        )
        data class Video(
            val brightcoveId: String,
            val isBrightcove: Boolean,
            val isYouTube: Boolean,
            val url: Url,
            val youtubeId: String,
            val adUrl: String
        ) {
            data class Url(val sd: String, val hd: String) {
                /**
                 * Both checks treat an empty string as absent, so getUrl returns sd when hd is
                 * empty, and returns an empty string exactly when hasValidUrl is false.
                 */
                val hasValidUrl get() = sd.isNotEmpty() || hd.isNotEmpty()

                // HD is preferred when present
                fun getUrl() = if (hd.isNotEmpty()) hd else sd
            }
        }
    }
}
