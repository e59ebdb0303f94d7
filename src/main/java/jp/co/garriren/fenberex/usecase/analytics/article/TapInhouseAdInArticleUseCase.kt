/*
 * Contract for reporting a tap on an in-house ad inside an article.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

interface TapInhouseAdInArticleUseCase {
    operator fun invoke(linkUrl: String, position: String, title: String, targetId: String)
}
