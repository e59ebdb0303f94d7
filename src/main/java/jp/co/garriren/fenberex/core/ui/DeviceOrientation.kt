@file:JvmName("DeviceOrientationHandlerKt")

package jp.co.garriren.fenberex.core.ui

import androidx.annotation.VisibleForTesting
import kotlin.math.acos

/**
 * Gravity (0, 9.8, 0) gives 0 degrees and counts as portrait; (9.8, 0, 0) gives 90.
 */
@VisibleForTesting
internal fun Vec3.isPortrait(degreeThreshold: Float) = getDeviceDegree(this) <= degreeThreshold

private fun Vec3.isLandscape(degreeThreshold: Float) = getDeviceDegree(this) >= degreeThreshold

// Angle in degrees between the gravity vector and the device's y axis
private fun getDeviceDegree(deviceGravityAcc: Vec3) = Math.toDegrees(
    acos(deviceGravityAcc.normalize().dot(Vec3(x = 0f, y = 1f, z = 0f))).toDouble(),
)
