/*
 * Shows a text label and a row of circular dots: XML attributes give the label, the dot count and
 * the highlight color, and setCount tints the first count dots with that color and the rest gray.
 * Dots are built once in init and never added or removed later.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.fenberex.R
import jp.co.garriren.fenberex.AppStyleables
import jp.co.garriren.fenberex.databinding.StatsBaseballCountViewBinding

class StatsBaseballCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: StatsBaseballCountViewBinding

    private var countColor = -1
    /**
     * Lazy so it reads countColor on first use, after init has replaced the initial -1 with the
     * attribute color; an eager initializer here would run before init.
     */
    private val countedColor by lazy { ColorStateList.valueOf(countColor) }
    private val notCountedColor = ColorStateList.valueOf(Color.GRAY)

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.stats_baseball_count_view,
            this,
            false
        )
        addView(root)

        val counts = ViewBindings.findChildViewById<LinearLayout>(root, R.id.counts)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.counts)
            )
        val type = ViewBindings.findChildViewById<TextView>(root, R.id.type)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.type)
            )

        binding = StatsBaseballCountViewBinding(
            root as LinearLayout,
            counts,
            type
        )

        // Index 0 is the dot color (default white), 1 the label (null becomes empty), 2 the dot
        // count (default 0, giving no dots); the typed array is recycled once read.
        val attributes =
            context.theme.obtainStyledAttributes(attrs, AppStyleables.StatsBaseballCountView, 0, 0)

        binding.type.text = attributes.getString(1).orEmpty()

        val maxCount = attributes.getInteger(2, 0)

        countColor =
            attributes.getColor(0, Color.WHITE)
        attributes.recycle()

        // Dot size and gap are in dp: at density 2.0 each dot is 16 px square with 4 px between
        // dots, and only dots after the first get that start margin.
        val density = resources.displayMetrics.density
        val countSize = (8f * density).toInt()
        val margin = (2f * density).toInt()
        for (i in 0 until maxCount) {
            binding.counts.addView(
                View(context).apply {
                    val params = LinearLayout.LayoutParams(countSize, countSize)
                    if (i > 0) {
                        params.marginStart = margin
                    }
                    layoutParams = params
                    setBackgroundResource(R.drawable.circle)
                    setupNotCounted(this)
                }
            )
        }
    }

    private fun setupCounted(view: View) {
        view.backgroundTintList = countedColor
    }

    private fun setupNotCounted(view: View) {
        view.backgroundTintList = notCountedColor
    }

    fun setCount(count: Int) {
        repeat(binding.counts.childCount) { i ->
            if (i <= count - 1) {
                setupCounted(binding.counts.getChildAt(i))
            } else {
                setupNotCounted(binding.counts.getChildAt(i))
            }
        }
    }
}
