/*
 * Describes one article listed under a competition: its date, title, page and thumbnail URLs,
 * category, item kind and a display label. The label pairs its own kind with the text shown for
 * it.
 */
package jp.co.garriren.fenberex.model.competition

data class CompetitionArticle(
    /** 日付 */
    val date: String,
    /** タイトル */
    val title: String,
    /** 表示するページのURL */
    val pageUrl: String,
    /** アイテム種別 */
    val type: Type,
    /** カテゴリ */
    val category: String,
    /** サムネイル画像のURL */
    val thumbnailUrl: String,
    /** ラベル */
    val label: Label
) {

    data class Label(
        /** ラベル種別 */
        val type: Type,
        /** ラベル表示テキスト */
        val text: String
    ) {
        /**
         * The article's label is not nullable, so None is the kind for an article without a marked
         * label.
         */
        enum class Type {
            None,
            New,
            Live,
            Featured,
            Highlight,
            Missed;
        }
    }

    enum class Type {
        /** 超プレー用 */
        SuperPlay,

        /**
         * 特集(0)／配信_ライブ(1)／コラム(2)／インタビュー・対談(3)／チーム紹介(4)／
         * 歴史・場所紹介(5)／交流試合(6)／後援行事(7)／訃報(8)
         */
        Other
    }
}
