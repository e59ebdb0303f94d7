/*
 * Models a schedule calendar JSON response for kotlinx.serialization: a display date plus a list
 * of day entries.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VkScheduleCalendarResponse(
  @SerialName("display_date")
  val displayDate: String,
  val dates: List<Day>
) {

  /**
   * A day's status may be missing from the JSON, and then it decodes as null.
   */
  @Serializable
  class Day(
    val date: String,
    @SerialName("week")
    val dayOfWeek:String,
    val status: String? = null
  )
}
