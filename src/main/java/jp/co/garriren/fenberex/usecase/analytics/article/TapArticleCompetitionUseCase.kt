/*
 * Contract for reporting an article competition tap with article parameters and a screen element
 * tag.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

interface TapArticleCompetitionUseCase {
    operator fun invoke(
        params: ArticleEventParams,
        screenElementTag: String
    )
}
