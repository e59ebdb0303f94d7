/*
 * Applies a requested screen orientation through a callback and, for portrait, briefly watches the
 * gravity sensor. Setting portrait locks the screen to sensor-portrait and registers a listener.
 * Once gravity shows the device held within 30 degrees of upright, the listener replaces the lock
 * with full-sensor or unspecified rotation, depending on the auto-rotation callback, and then
 * unregisters itself. Setting landscape and calling release() both unregister the listener.
 */
package jp.co.garriren.fenberex.core.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class DeviceOrientationHandler(
    private val sensorManager: SensorManager,
    private val requestOrientation: (Int) -> Unit,
    private val isAutoRotationEnabled: () -> Boolean,
) {
    /**
     * Null when the device has no gravity sensor.
     */
    private val sensorGravity: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)

    fun setOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                sensorManager.registerListener(
                    portraitSensorEventListener,
                    sensorGravity,
                    SensorManager.SENSOR_DELAY_NORMAL,
                )
            }
            else -> {
                requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                unregisterPortraitSensorEvent()
            }
        }
    }

    fun release() {
        unregisterPortraitSensorEvent()
    }

    private val portraitSensorEventListener = object : SensorEventListener {
        private val deviceVerticalOrientationThreshold = 30f // degree

        override fun onSensorChanged(event: SensorEvent?) {
            event?.let {
                // Gravity sensor values are the x, y and z acceleration components in the device's
                // frame.
                val orientation = Vec3(it.values[0], it.values[1], it.values[2])

                if (orientation.isPortrait(deviceVerticalOrientationThreshold)) {
                    requestOrientation(if (isAutoRotationEnabled()) ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    // The listener fires once: after it releases the portrait lock it stops
                    // itself, so later readings cannot request an orientation again.
                    sensorManager.unregisterListener(this)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    private fun unregisterPortraitSensorEvent() {
        try {
            sensorManager.unregisterListener(portraitSensorEventListener)
        } catch (ignored: Exception) {
        }
    }
}
