/*
 * Holds one pitch's count within the at-bat and its course coordinates, read from snake_case JSON
 * keys. The companion constants give each axis's origin, range and center.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PitchingDetail(
    @SerialName("number_of_pitch_in_bat")
    val numberOfPitchInBat: Int,
    @SerialName("pitching_course_x")
    val pitchingCourseX: Int,
    @SerialName("pitching_course_y")
    val pitchingCourseY: Int
) {
    companion object {
        /**
         * The x axis is not counted from the left, but the y axis is counted from the top.
         */
        const val IS_COURSE_X_START_FROM_LEFT = false
        const val IS_COURSE_Y_START_FROM_TOP = true
        /**
         * Each center is the midpoint of its range: (0+200)/2 = 100 and (0+250)/2 = 125.
         */
        const val CENTER_X = 100
        const val MIN_X = 0
        const val MAX_X = 200
        const val CENTER_Y = 125
        const val MIN_Y = 0
        const val MAX_Y = 250
    }
}
