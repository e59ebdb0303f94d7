/*
 * Composite view that inflates a layout holding three StatsBaseballCountView rows for balls, outs
 * and strikes, builds the view binding itself, and exposes one setter per row that forwards the
 * count to that row.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsBsoViewBinding

internal class StatsBSOView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: StatsBsoViewBinding

    init {
        // Inflated with attachToRoot false and then added explicitly, so root is the layout's own
        // root view rather than this FrameLayout.
        val root = LayoutInflater.from(context).inflate(
            R.layout.stats_bso_view,
            this,
            false
        )
        addView(root)

        // Each child lookup fails fast, naming the missing ID's resource, instead of leaving a
        // null in the binding.
        val ball = ViewBindings.findChildViewById<StatsBaseballCountView>(root, R.id.ball)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.ball)
            )
        val out = ViewBindings.findChildViewById<StatsBaseballCountView>(root, R.id.out)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.out)
            )
        val strike = ViewBindings.findChildViewById<StatsBaseballCountView>(root, R.id.strike)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.strike)
            )

        // The cast requires the layout's root to be a LinearLayout; otherwise construction throws.
        binding = StatsBsoViewBinding(
            root as LinearLayout,
            ball,
            out,
            strike
        )
    }

    fun setBallCount(count: Int) = binding.ball.setCount(count)

    fun setOutCount(count: Int) = binding.out.setCount(count)

    fun setStrikeCount(count: Int) = binding.strike.setCount(count)
}
