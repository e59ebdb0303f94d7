/*
 * Models the "screen_view" analytics events as a sealed hierarchy. Each subtype fixes a
 * screen_name and a screen_class, which the superclass constructor places in the params map under
 * those two keys. Fixed screens are data objects with constant strings. Content screens are data
 * classes: their id becomes a path segment in screen_class, and their title is appended to
 * screen_name. The private constructor means only the nested subtypes can create events.
 */
package jp.co.vk.ui.util.analytics

sealed class VkScreenEvent private constructor(
    private val screenName: String,
    private val screenClass: String,
) : VkAnalyticsEvent(
    name = "screen_view",
    params = mapOf(
        "screen_name" to screenName,
        "screen_class" to screenClass
    )
) {
    /**
     * In fixed screens, the shared label comes after " | ", while in the data classes below it
     * comes first.
     */
    data object Home : VkScreenEvent(
        screenName = "ホーム | バーチャル高校野球",
        screenClass = "/category/vk/"
    )

    data object News : VkScreenEvent(
        screenName = "ニュース | バーチャル高校野球",
        screenClass = "/vk/news/"
    )

    data object AreaAndSchool : VkScreenEvent(
        screenName = "地域・学校 | バーチャル高校野球",
        screenClass = "/vk/area_school/"
    )

    data object ArchiveList : VkScreenEvent(
        screenName = "見逃し動画一覧 | バーチャル高校野球",
        screenClass = "/vk/archive/"
    )

    /**
     * Archive("A1", t) yields screen_class "/vk/archive/A1/". It shares its "/vk/archive/" prefix
     * with ArchiveList. Data-class equality compares only gameId and title.
     */
    data class Archive(val gameId: String, val title: String) : VkScreenEvent(
        screenName = "バーチャル高校野球 | 見逃し動画 - $title",
        screenClass = "/vk/archive/$gameId/"
    )

    data class Live(val gameId: String, val title: String) : VkScreenEvent(
        screenName = "バーチャル高校野球 | ライブ - $title",
        screenClass = "/vk/live/$gameId/"
    )

    data object Bookmark : VkScreenEvent(
        screenName = "ブックマーク | バーチャル高校野球",
        screenClass = "/vk/bookmark/"
    )

    data object RegisterAreaSchool : VkScreenEvent(
        screenName = "地域・学校を登録 | バーチャル高校野球",
        screenClass = "/vk/register_area_school/"
    )

    data object FilterGame : VkScreenEvent(
        screenName = "試合を絞り込む | バーチャル高校野球",
        screenClass = "/vk/filter_game/"
    )

    data object VodList : VkScreenEvent(
        screenName = "動画一覧 | バーチャル高校野球",
        screenClass = "/vk/video/"
    )

    /**
     * Vod("v9", t) yields "/vk/video/v9/", nested under VodList's "/vk/video/".
     */
    data class Vod(val videoId: String, val title: String) : VkScreenEvent(
        screenName = "バーチャル高校野球 | 企画動画 - $title",
        screenClass = "/vk/video/$videoId/"
    )

    /**
     * VodGenre("g1", t) yields "/vk/video/genre/g1/", one segment deeper than Vod paths.
     */
    data class VodGenre(val genreId: String, val title: String) : VkScreenEvent(
        screenName = "バーチャル高校野球 | 動画一覧 - $title",
        screenClass = "/vk/video/genre/$genreId/"
    )
}
