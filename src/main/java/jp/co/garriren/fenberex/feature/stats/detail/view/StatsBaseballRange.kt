/*
 * Shows a row of ball indicators taken from the leading children of a container in the inflated
 * layout. XML attributes set the idle and active tints and how many children are used, and
 * setActiveNumber tints the first count of them active.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.fenberex.R
import jp.co.garriren.fenberex.AppStyleables
import jp.co.garriren.fenberex.databinding.StatsBaseballRangeBinding

class StatsBaseballRange : FrameLayout {

    @ColorRes
    var defaultBallColor = R.color.stats_detail_ball_default

    @ColorRes
    var activeBallColor = R.color.stats_detail_ball

    private val binding: StatsBaseballRangeBinding

    var maxBallCount = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.stats_baseball_range, this, false)
            .also { addView(it) }
            .run {
                binding = StatsBaseballRangeBinding.bind(this)
            }

        context.theme.obtainStyledAttributes(
            attrs,
            AppStyleables.StatsBaseballRange,
            0,
            0,
        ).run {
            try {
                // Styleable index 1 gives the idle color and index 0 gives the active color, and
                // each falls back to its default resource.
                defaultBallColor = getResourceId(
                    1,
                    R.color.stats_detail_ball_default
                )
                activeBallColor = getResourceId(
                    0,
                    R.color.stats_detail_ball
                )
                // The ball count defaults to the child count and is capped at it: with 5 children,
                // an attribute of 7 gives 5, 3 gives 3, and no attribute gives 5.
                binding.ballContainer.childCount.also {
                    maxBallCount = getInt(2, it)
                }.also {
                    if (maxBallCount > it) {
                        maxBallCount = it
                    }
                }
            } finally {
                recycle()
            }
        }

        showBalls()
    }

    fun showBalls() {
        for (i in 0..<maxBallCount) {
            binding.ballContainer.getChildAt(i).apply {
                backgroundTintList = ContextCompat.getColorStateList(context, defaultBallColor)
                visibility = View.VISIBLE
            }
        }
    }

    fun setActiveNumber(count: Int) {
        // Resetting first means that lowering the count turns previously active balls back to
        // idle.
        showBalls()
        // Counts above maxBallCount are clamped. Zero or a negative count leaves every ball idle,
        // because the range is then empty.
        val c = when {
            count > maxBallCount -> maxBallCount
            else -> count
        }
        for (i in 0..<c) {
            binding.ballContainer.getChildAt(i).apply {
                backgroundTintList = ContextCompat.getColorStateList(this@StatsBaseballRange.context, activeBallColor)
            }
        }
    }
}
