/*
 * Routes a WebView URL to a VOD action by trying, in order, highlight and catchup list pages,
 * planning video articles, and VK pages with movie_id and movie_list_id queries. The first rule
 * that fits wins.
 */
package jp.co.vk.util

object VkWebViewVodDispatcher {
    fun dispatch(url: String): VkWebViewVodDispatch {
        // Query and fragment are cut so the matches()-based planning pattern, which needs a
        // trailing ".html", can succeed.
        val cleanFullUrl = url.substringBefore('?').substringBefore('#')
        val isNational = cleanFullUrl.substringAfterLast('/').contains("koya")

        // 1) ハイライト／見逃し配信の一覧（ファイル名に koya を含まないもの）
        if (VkUrlPatterns.isVkPlanningVideo(cleanFullUrl) &&
            cleanFullUrl.contains("/video/abc/highlight/") &&
            !isNational
        ) {
            // "d" and "m" are the same list IDs VkMovieListIdExtractor returns for koya highlight
            // and catchup movie IDs.
            return VkWebViewVodDispatch.NationalSeries("d")
        }
        if (VkUrlPatterns.isVkPlanningVideo(cleanFullUrl) &&
            cleanFullUrl.contains("/video/abc/catchup/") &&
            !isNational
        ) {
            return VkWebViewVodDispatch.NationalSeries("m")
        }

        // 2) プランニング動画記事（movieId / movieListId はいずれも URL 由来）
        if (VkUrlPatterns.isVkPlanningVideo(cleanFullUrl)) {
            val id = VkUrlPatterns.extractMovieIdFromUrl(cleanFullUrl)
            // ".../abc/localcategory_koya0106/article123456.html" gives Series("article123456",
            // "o_localcategory_koya0106"); a null from either step falls through.
            val ml = id?.let { VkMovieListIdExtractor.extractMovieListId(it, cleanFullUrl) }
            if (id != null && ml != null) {
                return VkWebViewVodDispatch.Series(id, ml)
            }
        }

        // 3) プレイヤー／一覧（movie_id / movie_list_id）
        if (VkUrlPatterns.isVkDomain(url)) {
            // Uses the raw url because the query holds the IDs. Without both IDs, only an exact
            // top URL gives VkTop. Every other VK-domain URL stops here as NotHandled.
            val (movieId, movieListId) = VkUrlPatterns.extractVodSeriesQuery(url)
                ?: return run {
                    if (isVkTopStrict(url)) VkWebViewVodDispatch.VkTop else VkWebViewVodDispatch.NotHandled
                }
            return VkWebViewVodDispatch.Series(movieId, movieListId)
        }

        if (isVkTopStrict(url)) {
            return VkWebViewVodDispatch.VkTop
        }

        return VkWebViewVodDispatch.NotHandled
    }

    private fun isVkTopStrict(url: String): Boolean {
        val normalized = url.replace("/sp/koshien", "/koshien")
        return normalized == "https://vk.sportsbull.jp/koshien/" ||
            normalized == "https://vk.sportsbull.jp/koshien"
    }
}
