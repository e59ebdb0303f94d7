/*
 * A zoomed-in scrubber overlay that maps a short time window around a given center time onto a
 * SeekBar. show() sets the window bounds, sizes the view to sit 150 dp above a slider rectangle,
 * and animates the bar open; hide() collapses it and hides the thumbnail. While the overlay is up,
 * user drags report absolute times to the listener, and updateSliderPosition() moves the bar
 * programmatically. minimumTime and maximumTime feed every conversion between progress and time.
 * isAnimating makes show() and hide() ignore calls while either animation runs.
 */
package jp.callevex.abc.mediaplayer.playercontroller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import jp.callevex.abc.mediaplayer.data.models.MultiPictureFormat
import jp.callevex.abc.mediaplayer.playercontroller.inf.MultiPictureImageView
import jp.callevex.abcmediaplayermodule.R

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

/**
 * The layout is inflated into this ConstraintLayout itself, and init looks up its child views
 * once.
 */
class ThumbScrubberZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Progress is an offset in milliseconds from minimumTime, and max is the window width in
     * milliseconds.
     */
    private val zoomSeekBar: SeekBar
    private val timeLabel: TextView
    private val thumbnailContainer: LinearLayout
    private val thumbnailImage: ImageView
    /**
     * Created eagerly but bound to thumbnailImage only in init; if attaching throws, the error is
     * only logged.
     */
    private val thumbnailImageView = MultiPictureImageView()
    
    /**
     * Both callbacks receive an absolute time, minimumTime plus progress, not the raw progress
     * value.
     */
    interface ZoomSeekBarChangeListener {
        fun onZoomSeekBarProgressChanged(currentTime: Long)
        fun onZoomSeekBarStopTracking(currentTime: Long)
    }
    
    var zoomSeekBarChangeListener: ZoomSeekBarChangeListener? = null
    
    /**
     * Set only by show(). Before the first show() both are 0, so currentZoomTime equals the raw
     * progress.
     */
    private var minimumTime: Long = 0
    private var maximumTime: Long = 0
    private var centerTime: Long = 0
    /**
     * Set before an animator starts and cleared in its end callback; show() and hide() return
     * early while it is true.
     */
    private var isAnimating = false
    /**
     * Marks a fade-out in progress so showThumbnail() can interrupt it and the end action knows
     * whether to still apply GONE.
     */
    private var isThumbnailHiding = false
    
    // Time currently selected on the zoom seekbar
    val currentZoomTime: Long
        get() = minimumTime + zoomSeekBar.progress
    
    init {
        // Load the layout
        LayoutInflater.from(context).inflate(R.layout.zoom_scrubber_view, this, true)
        
        // Get references to views
        zoomSeekBar = findViewById(R.id.zoom_seek_bar)
        timeLabel = findViewById(R.id.zoom_time_label)
        thumbnailContainer = findViewById(R.id.zoom_thumbnail_container)
        thumbnailImage = findViewById(R.id.zoom_thumbnail_image)
        
        // Initialize thumbnail image view
        try {
            thumbnailImageView.attach(context, thumbnailImage)
            thumbnailImageView.setOnLoadFailedListener { imageUrl ->
                Timber.v("Zoom thumbnail image load failed: $imageUrl")
                // A failed load fades the thumbnail out rather than leaving a stale image visible.
                hideThumbnail()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize thumbnail image view")
        }
        
        // Set up seekbar listener
        zoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set from code (in show() or updateSliderPosition()) does not reach the
                // listener; those paths update the label themselves.
                if (fromUser) {
                    // Calculate actual time from progress
                    val actualTime = minimumTime + progress
                    
                    // Update time label
                    updateTimeLabel(actualTime)
                    
                    // Notify listener
                    zoomSeekBarChangeListener?.onZoomSeekBarProgressChanged(actualTime)
                }
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            
            // Always reports the final position. A null seekBar falls back to progress 0, which
            // reports minimumTime.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Timber.d("Zoom SeekBar onStopTrackingTouch")
                // Notify listener of final position
                val actualTime = minimumTime + (seekBar?.progress ?: 0)
                zoomSeekBarChangeListener?.onZoomSeekBarStopTracking(actualTime)
            }
        })
        
        // Disable clipping of children and padding
        clipChildren = false
        // Turning clipping off lets children draw beyond this view's bounds and padding.
        clipToPadding = false
    }
    
    /**
     * Minutes come from integer division, so a 9.5-minute video (570000 ms) counts as 9 and gets
     * 120 s, while exactly 10 minutes gets 600 s.
     */
    private fun calculateZoomRangeSeconds(totalDurationMs: Long): Int {
        val durationInMinutes = totalDurationMs / 1000 / 60
        return when {
            durationInMinutes < 10 -> 120    // 2 minutes for videos < 10 min
            else -> 600                       // 10 minutes for all other videos
        }
    }
    
    private fun getZoomRangeMs(totalDurationMs: Long): Long {
        val rangeInSeconds = calculateZoomRangeSeconds(totalDurationMs)
        // Halves the full range into a per-side offset, for example 120 s → 60000 ms before and
        // after the center.
        return rangeInSeconds * 1000L / 2  // Half on each side
    }
    
    fun show(
        centerTime: Long, 
        totalDuration: Long,
        sliderFrame: Rect,
        thumbPosition: Float,
        completion: (() -> Unit)? = null
    ) {
        if (isAnimating) return
        
        this.centerTime = centerTime
        
        // Calculate zoom range based on video duration
        val zoomRangeMs = getZoomRangeMs(totalDuration)
        Timber.d("Auto-calculated zoom range: ${zoomRangeMs / 1000}s for total duration ${totalDuration / 1000}s")
        
        // Calculate time range around the center time, clamped to the video duration
        val minTime = max(0L, centerTime - zoomRangeMs)
        // Example: centerTime 30000 and totalDuration 300000 with a ±60000 window gives min 0 and
        // max 90000, a window 90000 ms wide.
        val maxTime = min(totalDuration, centerTime + zoomRangeMs)
        
        minimumTime = minTime
        maximumTime = maxTime
        
        // Set up the seekbar with actual time range
        val timeRange = (maximumTime - minimumTime).toInt()
        zoomSeekBar.max = timeRange
        
        // Set initial position to 50% (center time)
        val centerProgress = timeRange / 2
        zoomSeekBar.progress = centerProgress
        
        Timber.d("Zoom show: centerTime=$centerTime, range=$minTime-$maxTime (width=$timeRange), progress=$centerProgress (center at 50%)")
        
        // Update time label
        updateTimeLabel(centerTime)
        
        // Calculate frame for the zoom view - match slider width
        val startX = sliderFrame.left
        val width = sliderFrame.width()
        val scrubberHeight = sliderFrame.height() + dpToPx(150f)
        
        // Position the zoom view 150dp above the actual slider position
        val finalY = sliderFrame.top - dpToPx(150f)
        
        // Update layout params
        val params = layoutParams as? MarginLayoutParams ?: MarginLayoutParams(
            MarginLayoutParams.MATCH_PARENT,
            scrubberHeight
        )
        // Width and left edge match the slider. The top margin of slider top minus 150 dp, plus a
        // height of slider height plus 150 dp, puts this view's bottom edge level with the
        // slider's bottom.
        params.width = sliderFrame.width()
        params.height = scrubberHeight
        params.topMargin = finalY
        params.leftMargin = sliderFrame.left
        layoutParams = params
        
        // Constrain the seekbar to the parent's start and end
        val seekBarParams = zoomSeekBar.layoutParams as? LayoutParams ?: LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        // Set initial width to 0 for the expand animation
        seekBarParams.width = 0
        // With both edges constrained to the parent and a fixed pixel width, the bar stays
        // horizontally centered as the animator grows it.
        seekBarParams.startToStart = LayoutParams.PARENT_ID
        seekBarParams.endToEnd = LayoutParams.PARENT_ID
        zoomSeekBar.layoutParams = seekBarParams
        
        // Initial state - visible with hidden label and collapsed seekbar
        visibility = VISIBLE
        // zoomSeekBar start with width = 0 for animation
        timeLabel.alpha = 0f
        // Set before start() so a second show() or hide() during the 400 ms expansion is ignored.
        isAnimating = true
        
        // Animate the SeekBar expanding to the slider width
        val animator = ValueAnimator.ofInt(0, sliderFrame.width())
        animator.duration = 400
        animator.interpolator = AccelerateDecelerateInterpolator()
        
        animator.addUpdateListener { animation ->
            val animatedWidth = animation.animatedValue as Int
            // Always update the zoomSeekBar's width animation
            val seekBarParams = zoomSeekBar.layoutParams as LayoutParams
            seekBarParams.width = animatedWidth
            zoomSeekBar.layoutParams = seekBarParams
            
            // Fade in labels gradually - start showing after 50% animation progress
            if (animation.animatedFraction > 0.5f) {
                // Maps the second half of the animation onto alpha 0..1; for example, a fraction
                // of 0.75 gives alpha 0.5.
                val alpha = (animation.animatedFraction - 0.5f) * 2f
                timeLabel.alpha = alpha
            }
        }
        
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                // The seekbar is re-enabled once the expansion finishes, before completion runs.
                zoomSeekBar.isEnabled = true
                Timber.d("Zoom scrubber animation ended, seekBar enabled")
                completion?.invoke()
            }
        })
        
        animator.start()
        
        Timber.d("Zoom scrubber shown at $centerTime ms, range: ${minimumTime} - ${maximumTime} ms")
    }
    
    fun hide(
        sliderFrame: Rect,
        thumbPosition: Float,
        completion: (() -> Unit)? = null
    ) {
        // Ignored while show() or an earlier hide() is still animating.
        if (isAnimating) return
        
        isAnimating = true
        
        // Animate the seekbar width down to 0
        val animator = ValueAnimator.ofInt(zoomSeekBar.width, 0)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        
        animator.addUpdateListener { animation ->
            val animatedWidth = animation.animatedValue as Int
            // Only update seekBar width during animation
            val seekBarParams = zoomSeekBar.layoutParams as LayoutParams
            seekBarParams.width = animatedWidth
            zoomSeekBar.layoutParams = seekBarParams
            
            // Fade out labels
            timeLabel.alpha = 1f - animation.animatedFraction
        }
        
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The view becomes GONE only after the collapse completes; the thumbnail then
                // starts its own 200 ms fade.
                visibility = GONE
                isAnimating = false
                hideThumbnail()
                completion?.invoke()
            }
        })
        
        animator.start()
        
        Timber.d("Zoom scrubber hidden")
    }
    
    /**
     * Maps the playback fraction of the whole video linearly onto the zoom window. Example: 150000
     * of 300000 gives 0.5; with a window of 0–90000 the target is 45000. A totalDuration of 0 or
     * less gives minimumTime.
     */
    fun updateSliderPosition(currentTime: Long, totalDuration: Long) {
        // Calculate what percentage through the video we are
        val videoPercentage = if (totalDuration > 0) {
            currentTime.toFloat() / totalDuration
        } else 0f
        
        // Map that percentage to our zoom window
        // Always use the same mathematical formula and then clamp
        val targetTime = minimumTime + 
                         ((maximumTime - minimumTime) * videoPercentage).toLong()
        
        // Clamp the value to ensure it stays within bounds
        val clampedValue = max(minimumTime, min(maximumTime, targetTime))
        
        // Set seekbar progress
        zoomSeekBar.progress = (clampedValue - minimumTime).toInt()
        // The label shows the mapped window time, not currentTime.
        updateTimeLabel(clampedValue)
        
        Timber.v("Update zoom slider position: $clampedValue ms (progress=${zoomSeekBar.progress}, range=$minimumTime-$maximumTime)")
    }
    
    private fun updateTimeLabel(timeMs: Long) {
        // Example: 3725000 ms gives 1 h, 2 min, 5 s and shows "01:02:05". Hours are not wrapped,
        // so 25 h shows as "25:...".
        val seconds = (timeMs / 1000) % 60
        val minutes = (timeMs / 1000 / 60) % 60
        val hours = (timeMs / 1000 / 60 / 60)
        
        val timeText = if (hours > 0) {
            // String.format without a locale argument uses the default locale.
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
        
        timeLabel.text = timeText
    }
    
    /**
     * The thumbnail is made visible before every update, so a new image reverses any fade-out in
     * progress.
     */
    fun updateThumbnailImage(url: String, offset: Long, mpf: MultiPictureFormat) {
        showThumbnail()
        thumbnailImageView.update(url, offset, mpf)
    }
    
    private fun showThumbnail() {
        // Fades in from 0 when the container is hidden or mid fade-out. Clearing the flag stops a
        // pending fade-out end action from then setting GONE.
        if (thumbnailContainer.visibility != VISIBLE || isThumbnailHiding) {
            isThumbnailHiding = false
            thumbnailContainer.visibility = VISIBLE
            thumbnailContainer.alpha = 0f
            thumbnailContainer.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }
    }
    
    fun hideThumbnail() {
        // Does nothing when the container is already GONE. While it is visible, each call starts a
        // fresh 200 ms fade to 0.
        if (thumbnailContainer.visibility == VISIBLE) {
            isThumbnailHiding = true
            thumbnailContainer.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    // GONE is applied only if showThumbnail() has not reclaimed the container
                    // during the fade.
                    if (isThumbnailHiding) {
                        thumbnailContainer.visibility = GONE
                        isThumbnailHiding = false
                    }
                }
                .start()
        }
    }
    
    private fun dpToPx(dp: Float): Int {
        // The result is truncated: 150 dp at density 2.625 gives 393.75, which becomes 393 px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }
}
