/*
 * Defines the analytics parameter vocabulary. The string constants are parameter keys. The enums
 * hold the allowed values, and their string value is what gets sent. Screen, Article, Tab,
 * Orientation and Play build ready-made key-value Pairs. Orientation and Play also convert a
 * player Boolean into the matching value.
 */
package jp.co.vk.ui.util.analytics

object Param {
    const val title = "title"
    const val target = "target"
    const val isAuto = "auto"
    const val region = "region"
    const val type = "type"
    const val fromTitle = "from_title"
    const val fromTarget = "from_target"
    const val position = "position"
    const val date = "date"
    const val snsPlatform = "sns_platform"
    const val total = "total"
    const val subTitle = "sub_title"
    const val fromSubTitle = "from_sub_title"
    const val categoryTitle = "category_title"
    const val closeType = "close_type"

    enum class Screen(val value: String) {
        Home("home"),
        News("news"),
        Bookmark("bookmark"),
        Live("live"),
        Archive("archive"),
        ArchiveList("archive_list"),
        Vod("vod"),
        VodList("vod_list"),
        Webview("webview");

        /**
         * Pairs the fixed key "from_screen" with this screen's value, so Vod.from() yields
         * "from_screen" to "vod".
         */
        internal fun from() = "from_screen" to value
    }

    enum class Article(val value: String) {
        News("news"),
        Column("column");

        /**
         * Uses the same "tab" key as Tab.from(), so pairs from the two enums share a key.
         */
        internal fun from() = "tab" to value
    }


    enum class Tab(val value: String) {
        All("all"),
        Follow("follow");

        internal fun from() = "tab" to value
    }

    enum class CardType(val value: String) {
        Live("live"),
        Archive("archive"),
        Highlight("highlight"),
        Photo("photo")
    }

    /**
     * Unlike its siblings, this enum carries no string value, so only its entry names are
     * available.
     */
    enum class Recommend {
        Live, Archive, Vod
    }

    object VideoPlayer {
        enum class Orientation(val value: String) {
            Fullscreen("fullscreen"),
            Normal("inline");

            /**
             * Uses the same "status" key as Play.map(); Normal sends "inline", not "normal".
             */
            internal fun map() = "status" to value

            companion object {
                /**
                 * transform(true) gives Fullscreen, so map() yields "status" to "fullscreen".
                 * false gives Normal, which yields "inline".
                 */
                fun transform(isFullscreen: Boolean): Orientation {
                    return if (isFullscreen) Fullscreen else Normal
                }
            }
        }

        enum class Play(val value: String) {
            Playing("play"),
            Pause("pause");

            internal fun map() = "status" to value

            companion object {
                /**
                 * transform(false) gives Pause, whose value is "pause".
                 */
                fun transform(isPlaying: Boolean): Play {
                    return if (isPlaying) Playing else Pause
                }
            }
        }
    }
}
