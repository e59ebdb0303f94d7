/*
 * Locks the player's screen orientation on request, then hands rotation back to the sensor once
 * the device has been physically turned to match. setOrientation picks one watcher. For portrait
 * it uses a gravity-sensor listener that unlocks when the device is held near upright. Otherwise
 * it uses an orientation listener that unlocks only after the device has gone sideways and back to
 * portrait. Each branch stops the other watcher first, and release detaches both.
 */
package jp.co.vk.ui.video.common

import jp.co.garriren.fenberex.core.ui.Vec3
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.OrientationEventListener

internal class VideoPlayerOrientationHandler(private val activity: Activity) {

    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensorGravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)

    /**
     * Unlocks once gravity lies within 30 degrees of the device's y axis, then unregisters itself
     * so the lock is released only once per registration.
     */
    private val portraitSensorEventListener = object : SensorEventListener {
        private val deviceVerticalOrientationThreshold = 30f

        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null) {
                val deviceGravityAcc = Vec3(event.values[0], event.values[1], event.values[2])
                if (isPortrait(deviceGravityAcc, deviceVerticalOrientationThreshold)) {
                    // With auto-rotate on, the sensor drives rotation in all directions; with it
                    // off, UNSPECIFIED leaves orientation to the system.
                    activity.requestedOrientation =
                        if (activity.isAutoRotationEnabled) ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    sensorManager.unregisterListener(this)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    private var landscapeOrientationListener: OrientationEventListener? = null

    /**
     * Stopping first keeps at most one listener enabled; if the device cannot detect orientation,
     * nothing is enabled and the field stays null.
     */
    private fun startLandscapeWatch() {
        stopLandscapeWatch()

        object : OrientationEventListener(activity) {
            // hasReachedLandscape: 一度でも横向きに倒したかフラグ -> 横向き倒す前の縦向き状態ではsensor挙動を再開させないためのフラグ
            private var hasReachedLandscape = false

            override fun onOrientationChanged(degree: Int) {
                if (degree == OrientationEventListener.ORIENTATION_UNKNOWN) return

                // Example: held in portrait at 10, nothing happens; after passing 100 the flag is
                // set, and a later 350 unlocks rotation.
                if (!hasReachedLandscape) {
                    if (isLandscapeDegree(degree)) hasReachedLandscape = true
                } else if (isPortraitDegree(degree)) {
                    if (activity.isAutoRotationEnabled) {
                        // センサーによる回転を有効にする
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                    }
                    stopLandscapeWatch()
                }
            }
        }.takeIf { it.canDetectOrientation() }?.let {
            it.enable()
            landscapeOrientationListener = it
        }
    }

    private fun stopLandscapeWatch() {
        landscapeOrientationListener?.disable()
        landscapeOrientationListener = null
    }

    fun enableSensorRotation() {
        if (activity.isAutoRotationEnabled) {
            // センサーによる回転を有効にする
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }


    fun setOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // 縦固定
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

                // The landscape watcher is stopped so it cannot unlock toward FULL_SENSOR while
                // the gravity listener is waiting.
                stopLandscapeWatch()
                sensorManager.registerListener(
                    portraitSensorEventListener,
                    sensorGravity,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            }
            else -> {
                // 横固定
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

                // Removing the gravity listener keeps it from releasing the landscape lock while
                // the device is still upright.
                unregisterPortraitSensorEvent()
                // 自動回転が有効なら、横向きから縦向きへ戻るのを監視する
                if (activity.isAutoRotationEnabled) {
                    startLandscapeWatch()
                }
            }
        }
    }


    /**
     * Detaches both watchers; either may already be inactive.
     */
    fun release() {
        unregisterPortraitSensorEvent()
        stopLandscapeWatch()
    }

    private fun unregisterPortraitSensorEvent() {
        // Any exception from unregistering is swallowed.
        runCatching { sensorManager.unregisterListener(portraitSensorEventListener) }
    }
}
