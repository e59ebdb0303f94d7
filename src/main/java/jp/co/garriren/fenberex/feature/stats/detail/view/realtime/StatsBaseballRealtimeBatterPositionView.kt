/*
 * Marks which side of the plate the current batter stands on by showing one of two batter images,
 * and fades the whole layout through viewPercent. The binding is built as the property
 * initialises, failing with a NullPointerException that names any missing view.
 * setCurrentBatterPosition and viewPercent act on that binding independently.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.realtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.BatterPositionBinding
import kotlin.math.max
import timber.log.Timber

/**
 * 打者ミニ情報
 */
@StabilityInferred(parameters = 0)
class StatsBaseballRealtimeBatterPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Initialised at construction: the layout is inflated unattached and added to this view. Its
     * two images are then gathered into a BatterPositionBinding, whose root must be a
     * ConstraintLayout.
     */
    private val binding = LayoutInflater
        .from(context)
        .inflate(R.layout.stats_baseball_realtime_batter_position_view, this, false)
        .also { addView(it) }
        .let {
            val batterLeft = it.findViewById<ImageView>(R.id.batter_left) ?: throw it.missingView(R.id.batter_left)
            val batterRight = it.findViewById<ImageView>(R.id.batter_right) ?: throw it.missingView(R.id.batter_right)
            // ガイドラインはレイアウトに存在することだけを確認する
            it.findViewById<Guideline>(R.id.guide_horizontal_1) ?: throw it.missingView(R.id.guide_horizontal_1)
            it.findViewById<Guideline>(R.id.guide_horizontal_2) ?: throw it.missingView(R.id.guide_horizontal_2)
            it.findViewById<Guideline>(R.id.guide_horizontal_batter_foot) ?: throw it.missingView(R.id.guide_horizontal_batter_foot)
            it.findViewById<Guideline>(R.id.guide_vertical_1) ?: throw it.missingView(R.id.guide_vertical_1)
            it.findViewById<Guideline>(R.id.guide_vertical_2) ?: throw it.missingView(R.id.guide_vertical_2)
            it.findViewById<Guideline>(R.id.guide_vertical_3) ?: throw it.missingView(R.id.guide_vertical_3)
            it.findViewById<Guideline>(R.id.guide_vertical_left_batter) ?: throw it.missingView(R.id.guide_vertical_left_batter)
            it.findViewById<Guideline>(R.id.guide_vertical_right_batter) ?: throw it.missingView(R.id.guide_vertical_right_batter)
            BatterPositionBinding(
                root = it as ConstraintLayout,
                batterLeft = batterLeft,
                batterRight = batterRight,
            )
        }

    /**
     * The 左 check runs first, so a value containing both characters shows the left image; null, or
     * neither character, hides both. INVISIBLE rather than GONE keeps each image's space in the
     * layout.
     */
    fun setCurrentBatterPosition(dominantSides: String?) {
        binding.run {
            when {
                dominantSides?.contains("左") == true -> {
                    batterLeft.visibility = VISIBLE
                    batterRight.visibility = INVISIBLE
                }
                dominantSides?.contains("右") == true -> {
                    batterLeft.visibility = INVISIBLE
                    batterRight.visibility = VISIBLE
                }
                else -> {
                    batterLeft.visibility = INVISIBLE
                    batterRight.visibility = INVISIBLE
                }
            }
        }
    }

    /**
     * Maps 0.25 to 1 linearly onto alpha 0 to 1. For example, 1f gives 0.75 × 4/3 = 1 and 0.625f
     * gives 0.375 × 4/3 = 0.5, while any value at or below 0.25f gives 0.
     */
    var viewPercent: Float = 1f
        set(value) {
            field = value
            // フェイドアウトするように alpha値を生成します
            val alphaToApply = max(value - 0.25f, 0f) * (4f / 3f)
            Timber.a("alphaToApply - $alphaToApply")
            binding.root.alpha = alphaToApply
        }

    /**
     * The same lookup-failure exception as in the batter info view, naming the missing resource.
     */
    private fun View.missingView(id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
