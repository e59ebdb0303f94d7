package jp.co.garriren.fenberex.model.article

import java.net.URI

object ArticleMapper {
    fun mapUrlToId(
        url: String,
    ): ArticleId? {
        try {
            // The path starts with "/", so index 2 is the second path segment.
            val paths = URI.create(url).path.split("/")
            if (paths.size >= 3) {
                return ArticleId(
                    value = paths[2].toULong(),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
