/*
 * Angle helpers that classify device tilt against fixed tolerances, plus a check of the system
 * auto-rotate setting used by the orientation handler.
 */
@file:JvmName("VideoPlayerOrientationHandlerKt")

package jp.co.vk.ui.video.common

import jp.co.garriren.fenberex.core.ui.Vec3
import android.app.Activity
import android.provider.Settings
import timber.log.Timber
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos

// 25度誤差を許容（真横は90/270度 なので 65-115度|245-295度）
private const val LANDSCAPE_DEGREE_TOLERANCE: Int = 25

// 25度誤差を許容（縦は0/180度 なので 0-25度|155-205度|335-360度）
private const val PORTRAIT_DEGREE_TOLERANCE: Int = 25


/**
 * Angle in degrees between the gravity vector and the device y axis: gravity (0, 9.8, 0) gives dot
 * 1 and 0 degrees, (9.8, 0, 0) gives dot 0 and 90 degrees.
 */
private fun getDeviceDegree(deviceGravityAcc: Vec3): Double {
    val vertical = Vec3(0f, 1f, 0f)
    return acos(
        deviceGravityAcc.normalize().dot(vertical)
    ) * (180 / PI)
}

// 端末が手に持って縦方向か
internal fun isPortrait(deviceGravityAcc: Vec3, degreeThreshold: Float): Boolean {
    return getDeviceDegree(deviceGravityAcc) <= degreeThreshold
}

// 真横向き
fun isLandscapeDegree(degree: Int): Boolean {
    return if (degree < 0) return false
    else {
        // Negative degrees are rejected; 100 passes because |100 - 90| = 10 is within 25.
        abs(degree - 90) <= LANDSCAPE_DEGREE_TOLERANCE
                || abs(degree - 270) <= LANDSCAPE_DEGREE_TOLERANCE
    }
}

// 縦向き
fun isPortraitDegree(degree: Int): Boolean {
    return if (degree < 0) return false
    else {
        // Accepts 0 to 25, 335 and up, and 155 to 205, so an upside-down device also counts as
        // portrait.
        degree <= PORTRAIT_DEGREE_TOLERANCE
                || degree >= 360 - PORTRAIT_DEGREE_TOLERANCE
                || abs(degree - 180) <= PORTRAIT_DEGREE_TOLERANCE
    }
}


// 設定で端末回転のOn/Offを設定するかどうか
internal val Activity.isAutoRotationEnabled: Boolean
    get() {
        // A missing setting or any read failure is logged and treated as disabled; only the value
        // 1 means enabled.
        val setting = try {
            Settings.System.getInt(this.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
        } catch (t: Exception) {
            Timber.w(t)
            return false
        }
        return setting == 1
    }
