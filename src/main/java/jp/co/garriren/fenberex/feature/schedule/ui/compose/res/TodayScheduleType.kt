/*
 * Each constant overrides title() with its own section heading, and none returns an empty string.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose.res

enum class TodayScheduleType {
    FeatureNews {
        override fun title(): String {
            return "最新の通知"
        }
    },
    TodayLive {
        override fun title(): String {
            return "今日のライブ配信"
        }
    },
    SportsSchedule {
        override fun title(): String {
            return "今日の予定"
        }
    },
    none {
        override fun title(): String {
            return ""
        }
    };

    abstract fun title(): String
}
