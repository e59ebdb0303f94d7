/*
 * Records one tap on content: the screen element tapped and the content's category, title and URL,
 * with optional video fields defaulting to null.
 */
package jp.co.garriren.fenberex.model.event

data class ContentTap(
    /** 操作画面名 */
    val screenName: String,
    /** 操作画面の要素名 */
    val screenElement: String,
    /** 操作した要素のタグ上の文字列 */
    val screenElementTag: String,
    /** コンテンツのカテゴリ */
    val category: String,
    /** コンテンツのタイトル */
    val title: String,
    /** コンテンツのURL */
    val url: String,
    val videoId: String? = null,
    val videoTitle: String? = null,
)
