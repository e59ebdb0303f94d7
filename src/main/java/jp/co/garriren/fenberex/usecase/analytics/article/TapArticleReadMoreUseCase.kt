/*
 * Contract for reporting a read-more tap with an article title and URL.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

interface TapArticleReadMoreUseCase {
    operator fun invoke(title: String, url: String)
}
