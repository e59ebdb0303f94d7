package jp.callevex.abc.mediaplayer.playercontroller

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.abs

/**
 * The VOD seek bar. Holding the thumb still for the hover time during a drag enters zoom mode: the listener shows
 * a finer scrubber, later moves report their time there, and lifting the finger leaves zoom mode at the time the
 * scrubber ends on.
 */
class ZoomableSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle,
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    interface ZoomSeekBarListener {
        fun onEnterZoomMode(time: Long)
        fun onExitZoomMode(): Long
        fun onUpdateZoomTime(time: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var zoomListener: ZoomSeekBarListener? = null
    private var enableZoomSeek = true
    private var enableZoomModeDetection = true
    private var hoverDurationMs = 1000L
    private var totalDuration = 0
    private var zoomModeActive = false
    private var hoverX = 0f
    private val enterZoomMode = Runnable {
        if (enableZoomSeek && enableZoomModeDetection && !zoomModeActive) {
            zoomModeActive = true
            zoomListener?.onEnterZoomMode(progress.toLong())
        }
    }

    fun setZoomListener(listener: ZoomSeekBarListener) {
        zoomListener = listener
    }

    fun setEnableZoomSeek(enable: Boolean) {
        enableZoomSeek = enable
    }

    fun setEnableZoomModeDetection(enable: Boolean) {
        enableZoomModeDetection = enable
        if (!enable) handler.removeCallbacks(enterZoomMode)
    }

    fun setHoverDuration(durationMs: Long) {
        hoverDurationMs = durationMs
    }

    fun setTotalDuration(duration: Int) {
        totalDuration = duration
    }

    fun setZoomModeActive(active: Boolean) {
        zoomModeActive = active
    }

    /** Leaves zoom mode as lifting the finger does; the time the scrubber ends on becomes the progress. */
    fun exitZoomModeManually() {
        handler.removeCallbacks(enterZoomMode)
        if (!zoomModeActive) return
        zoomModeActive = false
        zoomListener?.onExitZoomMode()?.let { progress = it.toInt() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> restartHover(event.x)
            MotionEvent.ACTION_MOVE -> {
                if (zoomModeActive) {
                    zoomListener?.onUpdateZoomTime(timeAt(event.x))
                    return true
                }
                if (abs(event.x - hoverX) > touchSlop) restartHover(event.x)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(enterZoomMode)
                if (zoomModeActive) {
                    // The bar ends its drag while zoom mode still holds, so only the exit seeks.
                    val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                    exitZoomModeManually()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun restartHover(x: Float) {
        hoverX = x
        handler.removeCallbacks(enterZoomMode)
        if (enableZoomSeek && enableZoomModeDetection && totalDuration > 0) {
            handler.postDelayed(enterZoomMode, hoverDurationMs)
        }
    }

    /** The time under x on the bar, e.g. the middle of a 600000 ms bar is 300000. */
    private fun timeAt(x: Float): Long {
        val trackWidth = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        val fraction = ((x - paddingLeft) / trackWidth).coerceIn(0f, 1f)
        return (fraction * max).toLong()
    }
}
