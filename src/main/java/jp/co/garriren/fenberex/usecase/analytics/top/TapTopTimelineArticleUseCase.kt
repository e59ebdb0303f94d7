/*
 * Contract for reporting a tap on a top-screen timeline article.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

interface TapTopTimelineArticleUseCase {
    operator fun invoke(params: TopEventParams)
}
