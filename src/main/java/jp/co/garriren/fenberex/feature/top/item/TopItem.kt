/*
 * Contract for top-screen list items, each exposing an id, a kind and a diff key.
 */
package jp.co.garriren.fenberex.feature.top.item

// トップ画面のアイテムインターフェース
interface TopItem {
    val id: Int

    val type: Type

    fun getDiffKey(): Int

    enum class Type {
        Competition,
        SuperPlay,
        Stats,
        PrimaryImage,
        PrimaryVideo,
        PrimaryBrightcove,
        PrimaryYouTube,
        TimelineSectionImage,
        TimelineSectionVideo,
        TimelineSectionBrightcove,
        Timeline,
        Ad,
        BigAd,
        RichAd,
        Section,
        Divider,
        Empty,
        ;

        /**
         * Ids are spaced 100000 apart per kind, so Stats (ordinal 2) gives 300000 and leaves room
         * for per-item offsets.
         */
        val id: Int
            get() = 100000 * (ordinal + 1)
    }
}
