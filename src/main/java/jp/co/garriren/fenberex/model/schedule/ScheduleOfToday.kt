/*
 * One day's schedule screen data: a date, a background image URL, and lists of pickups, schedule
 * entries and notifications.
 */
package jp.co.garriren.fenberex.model.schedule

data class ScheduleOfToday(
    val date: String,
    val backGroundImageUrl: String,
    val pickupList: List<Pickup>,
    val scheduleList: List<Schedule>,
    val notificationList: List<Notification>

) {
    /**
     * A highlighted item with a start time, state tag, logo and link.
     */
    data class Pickup(
        val id: Int,
        val startTime: String,
        val scheduleTag: ScheduleTag,
        val destinationUrl: String,
        // 出演者テロップ
        val caption: String,
        val logoUrl: String,
        // 番組名
        val competitionName: String
    ) {
        enum class ScheduleTag {
            None,
            Preparing, // 準備中
            Live, // ライブ
            Available, // 見逃し
        }
    }

    /**
     * A regular schedule row; unlike Pickup it has a title and no tag or logo.
     */
    data class Schedule(
        val id: Int,
        val startTime: String,
        val competitionName: String,
        val title: String,
        val caption: String,
        val destinationUrl: String
    )

    /**
     * A notice whose category and sent date are plain strings.
     */
    data class Notification(
        val id: Int,
        val thumbnailUrl: String,
        val destinationUrl: String,
        val title: String,
        val body: String,
        val category: String,
        val sentDate: String
    )
}
