package jp.co.garriren.fenberex.core.ui

import kotlin.math.sqrt

/**
 * A 3D vector, such as an accelerometer reading.
 */
data class Vec3(val x: Float, val y: Float, val z: Float) {
    fun normalize(): Vec3 {
        val length = sqrt(x * x + y * y + z * z)
        return Vec3(x / length, y / length, z / length)
    }

    fun dot(other: Vec3): Float = x * other.x + y * other.y + z * other.z
}
