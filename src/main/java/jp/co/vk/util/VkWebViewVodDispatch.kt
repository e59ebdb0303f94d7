/*
 * Routing result for a WebView URL: unhandled, VK top, a list by movieListId, or a movie within a
 * list.
 */
package jp.co.vk.util

sealed interface VkWebViewVodDispatch {
    data object NotHandled : VkWebViewVodDispatch

    data object VkTop : VkWebViewVodDispatch

    data class NationalSeries(val movieListId: String) : VkWebViewVodDispatch

    data class Series(val movieId: String, val movieListId: String) : VkWebViewVodDispatch
}
