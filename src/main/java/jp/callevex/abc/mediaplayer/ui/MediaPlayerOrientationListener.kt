/*
 * Turns raw sensor angles into requested activity orientations while the fragment allows it.
 * Nothing happens when there is no activity, when auto-rotate is off, in picture-in-picture mode,
 * or while the fragment's rotation lock is set. The angle is bucketed into portrait or landscape.
 * Only when that bucket differs from the fragment's currentOrientation does the code pick a sensor
 * or reverse orientation, store the new value on the fragment, and refresh the layout and the
 * progress view size.
 */
package jp.callevex.abc.mediaplayer.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.OrientationEventListener

import androidx.fragment.app.FragmentActivity

/**
 * 画面の向きを持続的に監視し、デバイスの回転方向に基づいたレイアウト更新を行うクラス
 */
class MediaPlayerOrientationListener(
    private val fragment: MediaPlayerFragment,
    activity: FragmentActivity,
) : OrientationEventListener(activity) {

    override fun onOrientationChanged(orientation: Int) {
        fragment.activity?.let { activity ->
            val context = fragment.requireContext()
            if (!fragment.isAutoRotateEnabled(context)) {
                return
            }
            if (activity.isInPictureInPictureMode) {
                return
            }

            if (!fragment.isRotationLocked) {
                // Buckets are 90 degrees wide, centered on 0, 90, 180 and 270; for example 100
                // gives landscape and 200 gives portrait. Angles outside 0..360, such as -1, give
                // ORIENTATION_UNDEFINED.
                val newOrientation = when (orientation) {
                    in 0..44, in 315..360 -> Configuration.ORIENTATION_PORTRAIT
                    in 45..134 -> Configuration.ORIENTATION_LANDSCAPE
                    in 135..224 -> Configuration.ORIENTATION_PORTRAIT
                    in 225..314 -> Configuration.ORIENTATION_LANDSCAPE
                    else -> Configuration.ORIENTATION_UNDEFINED
                }

                if (newOrientation != fragment.currentOrientation) {
                    // isReverseDirection receives the previous orientation and the raw angle. Its
                    // result decides which of the two orientations each bucket requests.
                    val isReverse = fragment.isReverseDirection(fragment.currentOrientation, orientation)
                    // If an angle that matches no bucket reaches this point, no branch runs.
                    // requestedOrientation and currentOrientation then stay as they were, while
                    // the two refresh calls below still run.
                    when (orientation) {
                        in 0..44, in 315..360 -> {
                            activity.requestedOrientation =
                                if (isReverse) {
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                } else {
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                                }
                            fragment.currentOrientation = Configuration.ORIENTATION_PORTRAIT
                        }

                        in 45..134 -> {
                            activity.requestedOrientation =
                                if (isReverse) {
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                } else {
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                }
                            fragment.currentOrientation = Configuration.ORIENTATION_LANDSCAPE
                        }

                        in 135..224 -> {
                            activity.requestedOrientation =
                                if (isReverse) {
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                                } else {
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                }
                            fragment.currentOrientation = Configuration.ORIENTATION_PORTRAIT
                        }

                        in 225..314 -> {
                            activity.requestedOrientation =
                                if (isReverse) {
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                } else {
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                }
                            fragment.currentOrientation = Configuration.ORIENTATION_LANDSCAPE
                        }
                    }

                    // Both refreshes read the value just stored, so currentOrientation must be set
                    // before them.
                    fragment.setLayoutByOrientation(fragment.currentOrientation)
                    fragment.updateProgressViewSize(fragment.currentOrientation)
                }
            }
        }
    }
}
