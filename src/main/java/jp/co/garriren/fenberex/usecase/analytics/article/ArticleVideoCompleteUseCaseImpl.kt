/*
 * Builds a category from two optional slugs and sends ArticleVideoComplete with the video URL
 * through the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

internal class ArticleVideoCompleteUseCaseImpl @Inject constructor(private val sender: AnalyticsEventSender) : ArticleVideoCompleteUseCase {

    override fun invoke(videoUrl: String, slug1: String?, slug2: String?) {
        // With both slugs missing, the event is still sent, with an empty category rather than
        // null. With one slug present, the category is "article_" followed by that slug.
        val firebaseCategory = when {
            slug1.isNullOrEmpty() && slug2.isNullOrEmpty() -> ""
            slug2.isNullOrEmpty() -> "article_$slug1"
            slug1.isNullOrEmpty() -> "article_$slug2"
            else -> "article_${slug1}_$slug2"
        }
        sender.sendEvent(AnalyticsSpec.Event.ArticleVideoComplete(videoUrl, firebaseCategory))
    }
}
