package jp.co.garriren.fenberex.model.anyteam

/**
 * 画像リンク設定
 */
data class AnyTeamImageLinks(
    val isEnabled: Boolean, // enable/disable flag
    val title: String, // 'imageLinks' title
    val links: List<Item> // the array for 'imageLinks'
) {
    /**
     * One tappable image: shows imageUrl, opens linkUrl when tapped.
     */
    data class Item(
        val imageUrl: String, // 画像のurlアドレス
        val linkUrl: String // 画像をタップした時のリンクアドレス
    )
}
