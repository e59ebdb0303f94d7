/*
 * Converts the competition API response into domain models. The response's two tabs become
 * competition lists. Each competition gets its title's escaped newlines expanded and its articles
 * mapped field by field, with the article type and label type chosen by small helpers. Only the
 * top-level Response mapper is visible outside the module, and the list and value helpers are
 * private to this file.
 */
@file:JvmName("CompetitionRepositoryKt")

package jp.co.garriren.fenberex.repository.competition

import jp.co.garriren.fenberex.data.remote.api.response.GetCompetitionDataResponse
import jp.co.garriren.fenberex.model.competition.Competition
import jp.co.garriren.fenberex.model.competition.CompetitionArticle
import jp.co.garriren.fenberex.model.competition.CompetitionData

internal fun GetCompetitionDataResponse.Response.map(): CompetitionData =
    CompetitionData(this.tab1.map(), this.tab2.map())

/**
 * Both private List.map extensions erase to the same JVM signature, so distinct JvmNames are
 * needed for them to coexist.
 */
@JvmName("mapCompetition")
private fun List<GetCompetitionDataResponse.Competition>.map(): List<Competition> =
    this.map { compInRes ->
        Competition(
            title = compInRes.title.formatCompetitionTitle(),
            articleList = compInRes.articleList.map()
        )
    }

/**
 * Replaces the two-character sequence backslash-n with a real line break, so "Final\nRound" as
 * sent becomes two lines.
 */
private fun String.formatCompetitionTitle(): String = this.replace("\\n", "\n")

@JvmName("mapArticle")
private fun List<GetCompetitionDataResponse.Article>.map(): List<CompetitionArticle> =
    this.map { articleInRes ->
        CompetitionArticle(
            date = articleInRes.date,
            title = articleInRes.title,
            pageUrl = articleInRes.pageUrl,
            type = articleInRes.pageUrl.mapArticleType(),
            category = articleInRes.category,
            thumbnailUrl = articleInRes.thumbnailUrl,
            label = CompetitionArticle.Label(
                articleInRes.label.type.mapLabelType(),
                articleInRes.label.text
            )
        )
    }

/**
 * Every page URL maps to Other, because the receiver string is not read.
 */
private fun String.mapArticleType(): CompetitionArticle.Type {
    return CompetitionArticle.Type.Other
}

/**
 * Any code not matching one of the five response constants, such as an unexpected integer, falls
 * back to None.
 */
private fun Int.mapLabelType(): CompetitionArticle.Label.Type = when (this) {
    GetCompetitionDataResponse.Article.Label.Type.NEW -> CompetitionArticle.Label.Type.New
    GetCompetitionDataResponse.Article.Label.Type.LIVE -> CompetitionArticle.Label.Type.Live
    GetCompetitionDataResponse.Article.Label.Type.FEATURED -> CompetitionArticle.Label.Type.Featured
    GetCompetitionDataResponse.Article.Label.Type.HIGHLIGHT -> CompetitionArticle.Label.Type.Highlight
    GetCompetitionDataResponse.Article.Label.Type.MISSED -> CompetitionArticle.Label.Type.Missed
    else -> CompetitionArticle.Label.Type.None
}
