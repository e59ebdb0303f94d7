/*
 * Data model for the contents of today's schedule: a date, a background image and three lists of
 * pickup, schedule and notification entries. Each entry carries a destinationUrl that a click can
 * pass to handleScheduleClick. Pickup entries also have a tag that picks a badge drawable.
 */
package jp.co.garriren.fenberex.feature.schedule.item

import com.fenberex.R

import java.util.ArrayList

data class ScheduleOfTodayItem(
    val date: String, 
    val backGroundImageUrl: String,
    val pickupList: ArrayList<PickupItem>,
    val scheduleList: ArrayList<ScheduleItem>,
    val notificationList: ArrayList<NotificationItem>
) {
    data class PickupItem(
        val id: Int,
        val startTime: String,
        val scheduleTag: ScheduleTag,
        val destinationUrl: String,
        val caption: String,
        val logoUrl: String,
        val competitionName: String
    ) {
        /**
         * Each constant gives its own drawable through resId.
         */
        enum class ScheduleTag {
            None {
                override fun resId(): Int {
                    // 0 is the platform's null resource id, so a None tag has no badge to load.
                    return 0
                }
            },
            Preparing {
                override fun resId(): Int {
                    return R.drawable.tag_schedule_1
                }
            },
            Live {
                override fun resId(): Int {
                    return R.drawable.tag_schedule_2
                }
            },
            Available {
                override fun resId(): Int {
                    return R.drawable.tag_schedule_3
                }
            };

            abstract fun resId(): Int
        }
    }

    data class ScheduleItem(
        val id: Int,
        val startTime: String,
        val competitionName: String,
        val title: String,
        val caption: String,
        val destinationUrl: String,
    )

    data class NotificationItem(
        val id: Int,
        val thumbnailUrl: String,
        val destinationUrl: String,
        val title: String,
        val body: String,
        val category: String,
        val sentDate: String
    )
}
