package jp.co.garriren.fenberex.usecase.analytics.article

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

/** The events that ArticleViewModel sends, under the name and with the parameters it gives. */
sealed class ArticleEvent(providers: List<AnalyticsProvider>, params: Map<String, Any?>, name: String) :
    AnalyticsEvent(name, params, providers = providers) {

    class InhouseAdTap(providers: List<AnalyticsProvider>, params: Map<String, Any?>, name: String) :
        ArticleEvent(providers, params, name)

    class VideoAdStart(providers: List<AnalyticsProvider>, params: Map<String, Any?>, name: String) :
        ArticleEvent(providers, params, name)

    class VideoBegin(providers: List<AnalyticsProvider>, params: Map<String, Any?>, name: String) :
        ArticleEvent(providers, params, name)

    class VideoAdComplete(providers: List<AnalyticsProvider>, params: Map<String, Any?>, name: String) :
        ArticleEvent(providers, params, name)

    class VideoComplete(providers: List<AnalyticsProvider>, params: Map<String, Any?>, name: String) :
        ArticleEvent(providers, params, name)

    companion object {
        /** Article events go to Firebase, as the other article analytics do. */
        val providers = listOf(AnalyticsProvider.Firebase)
    }
}
