package jp.co.garriren.fenberex.model.competition

/** 試合情報 */
data class Competition(
    /** 試合名 */
    val title: String,
    /** 試合記事リスト */
    val articleList: List<CompetitionArticle>
)
