/*
 * Recognises koshien pages on the VK and asahi.com sites by regex, and pulls query values and the
 * movie ID out of their URLs. Most checks use matches(), so the whole URL, query included, must
 * fit the pattern. isVkDomain only tests the URL's start.
 */
package jp.co.vk.util

object VkUrlPatterns {
    val VK_PLANNING_VIDEO = Regex("^https?://(vk\\.sportsbull\\.jp|www\\.asahi\\.com)/(?:sp/)?koshien/video/abc/.+\\.html")
    /**
     * Anchored at ^, so containsMatchIn acts as a prefix test; "koshien" must be followed by "/"
     * or the end, which rejects e.g. "koshienx".
     */
    private val VK_DOMAIN = Regex("^https?://(vk\\.sportsbull\\.jp|www\\.asahi\\.com)/(?:sp/)?koshien(/|$)")
    val VK_LOCAL_TOURNAMENT_VIDEO = Regex("^https?://vk\\.sportsbull\\.jp/(?:sp/)?koshien/video/abc/(localtournament.+?)/(\\w+?)/(.+?\\.html).*$")
    val VK_TOP = Regex("^https?://vk\\.sportsbull\\.jp/(?:sp/)?koshien/?(?:\\?.*)?$")
    val VK_ARCHIVE = Regex("^https?://vk\\.sportsbull\\.jp/(?:sp/)?koshien/archive/.*$")
    val ASAHI_KOSHIEN = Regex("^https?://www\\.asahi\\.com/(?:sp/)?koshien(?:/.*)?$")

    fun isVkDomain(url: String): Boolean = VK_DOMAIN.containsMatchIn(url)

    fun isVkPlanningVideo(url: String): Boolean = VK_PLANNING_VIDEO.matches(url)
    fun isVkLocalTournamentVideo(url: String): Boolean = VK_LOCAL_TOURNAMENT_VIDEO.matches(url)
    fun isVkTop(url: String): Boolean = VK_TOP.matches(url)
    fun isVkArchive(url: String): Boolean = VK_ARCHIVE.matches(url)
    fun isAsahiKoshien(url: String): Boolean = ASAHI_KOSHIEN.matches(url)

    /**
     * True if any of the five full-URL patterns match; the prefix-only VK_DOMAIN test is not part
     * of this union.
     */
    fun isVkRelated(url: String): Boolean =
        isVkPlanningVideo(url) || isVkLocalTournamentVideo(url) || isVkTop(url) || isVkArchive(url) || isAsahiKoshien(url)

    private const val CATEGORY_QUERY_PREFIX = "?category="

    fun extractCategory(url: String): String? {
        // Only a query whose first parameter is category passes: "x?category=a&b=c" gives "a", but
        // "x?b=c&category=a" gives null.
        if (!url.contains(CATEGORY_QUERY_PREFIX)) return null
        return getQueryParameter(url, "category")
    }

    /**
     * Null unless both parameters are present and non-empty.
     */
    fun extractVodSeriesQuery(url: String): Pair<String, String>? {
        val movieId = getQueryParameter(url, "movie_id") ?: return null
        val movieListId = getQueryParameter(url, "movie_list_id") ?: return null
        return movieId to movieListId
    }

    /**
     * URLのクエリパラメータから指定キーの値を取得する
     */
    fun getQueryParameter(url: String, key: String): String? =
        url.substringAfter('?', "")
            .substringBefore('#')
            .takeIf { it.isNotEmpty() }
            ?.split("&")
            ?.firstOrNull { param -> param.substringBefore('=') == key }
            ?.substringAfter('=', "")
            ?.takeIf { it.length > 0 }

    /**
     * VKドメインの動画URLからmovieIdを抽出する
     * 例: "https://vk.sportsbull.jp/koshien/video/abc/localcategory_koya0106/article123456.html" -> "article123456"
     */
    fun extractMovieIdFromUrl(url: String): String? {
        // matches() needs the URL to end in ".html", so a URL still carrying a query or fragment
        // returns null here.
        if (!VK_PLANNING_VIDEO.matches(url)) return null
        return try {
            val startKey = "/video/abc/"
            val startIndex = url.indexOf(startKey)
            if (startIndex == -1) return null
            
            // "/video/abc/" の直後から末尾までの文字列を取得 (例: "localcategory_koya0106/article123456.html")
            val tail = url.substring(startIndex + startKey.length)
            
            // 最後の "/" より後ろの部分を movieId とする (例: "article123456.html")
            val idPart = tail.substringAfterLast('/')
            
            // ".html" を削除する
            val movieId = idPart.removeSuffix(".html")
            
            movieId
        } catch (e: Exception) {
            null
        }
    }
}
