/*
 * Shows a dominant-hand label with a colored outline. setDominantHand picks a color resource from
 * which hand character the text contains, then passes both to showDominantHand, which sets the
 * label and the root's stroke color.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsDetailDominantSideViewBinding

class DominantSideView : FrameLayout {
    private val binding: StatsDetailDominantSideViewBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The layout is inflated unattached, added as a child, then bound, so the binding val is
        // assigned exactly once inside the constructor.
        LayoutInflater.from(context)
            .inflate(R.layout.stats_detail_dominant_side_view, this, false)
            .also { addView(it) }
            .run {
                binding = StatsDetailDominantSideViewBinding.bind(this)
            }
    }

    fun showDominantHand(@ColorRes colorRes: Int, dominantHand: String) {
        binding.dominantHand.text = dominantHand
        val color = ContextCompat.getColor(context, colorRes)
        val csl = ColorStateList.valueOf(color)
        binding.root.setStrokeColor(csl)
    }

    fun setDominantHand(ds: String) {
        // Checks run in order, so text containing both the left and right characters gets the left
        // color, and text with none of the three gets a transparent stroke.
        val color = when {
            ds.contains("左") -> R.color.stats_detail_dominant_hand_left
            ds.contains("右") -> R.color.stats_detail_dominant_hand_right
            ds.contains("両") -> R.color.stats_detail_dominant_hand_ambidextrous
            else -> android.R.color.transparent
        }
        showDominantHand(color, ds)
    }

    fun setTextColor(@ColorRes colorResId: Int) {
        val color = context.getColor(colorResId)
        binding.dominantHand.setTextColor(color)
    }
}
