package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

// The article screen's analytics, as ArticleViewModel takes them: each hands the ArticleEvent that the view model
// builds to the app's event sender.

class InhouseAdTapAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class ArticleVideoAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class InhouseAdAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class VideoBeginAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class VideoCompleteAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class VideoAdStartAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class VideoAdCompleteAnalytics @Inject constructor(val tracker: AnalyticsEventSender)

class RichAdAnalytics @Inject constructor(val tracker: AnalyticsEventSender)
