/*
 * Shows the batted-ball trajectory image and three base runner labels, and fades them through
 * viewPercent. The binding is built as the property initialises: the layout is inflated
 * unattached, added to this view, and each required child is looked up. A missing child raises a
 * NullPointerException naming it. battingCourse and runner are plain properties holding the latest
 * course and runner data, with no setter logic.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.realtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.BattingCourseAndRunnerBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.StatsRealtimeViewItem

/**
 * 打球・走者情報
 */
@StabilityInferred(parameters = 0)
class StatsBaseballRealtimeBattingCourseAndRunnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Guidelines are only checked for presence and are not kept in the binding. A root that is not
     * a ConstraintLayout fails the cast when the binding is built.
     */
    private val binding = LayoutInflater
        .from(context)
        .inflate(R.layout.stats_baseball_realtime_batting_course_and_runner_view, this, false)
        .also { addView(it) }
        .let {
            val battedBallTrajectory = it.findViewById<ImageView>(R.id.batted_ball_trajectory) ?: throw it.missingView(R.id.batted_ball_trajectory)
            // ガイドラインはレイアウトに存在することだけを確認する
            it.findViewById<Guideline>(R.id.guide_horizontal_1) ?: throw it.missingView(R.id.guide_horizontal_1)
            it.findViewById<Guideline>(R.id.guide_horizontal_2) ?: throw it.missingView(R.id.guide_horizontal_2)
            it.findViewById<Guideline>(R.id.guide_horizontal_3) ?: throw it.missingView(R.id.guide_horizontal_3)
            it.findViewById<Guideline>(R.id.guide_vertical_1) ?: throw it.missingView(R.id.guide_vertical_1)
            it.findViewById<Guideline>(R.id.guide_vertical_2) ?: throw it.missingView(R.id.guide_vertical_2)
            it.findViewById<Guideline>(R.id.guide_vertical_3) ?: throw it.missingView(R.id.guide_vertical_3)
            val runnerFirst = it.findViewById<TextView>(R.id.runner_first) ?: throw it.missingView(R.id.runner_first)
            val runnerSecond = it.findViewById<TextView>(R.id.runner_second) ?: throw it.missingView(R.id.runner_second)
            val runnerThird = it.findViewById<TextView>(R.id.runner_third) ?: throw it.missingView(R.id.runner_third)
            BattingCourseAndRunnerBinding(
                battedBallTrajectory = battedBallTrajectory,
                runnerFirst = runnerFirst,
                runnerSecond = runnerSecond,
                runnerThird = runnerThird,
                root = it as ConstraintLayout,
            )
        }

    /** 打球コース情報 */
    var battingCourse: StatsRealtimeViewItem.Batting? = null
    /** 走者情報 */
    var runner: StatsRealtimeViewItem.Runners? = null

    /**
     * 指定した数値を各ビューの alpha に反映する
     */
    var viewPercent: Float = 1f
        set(value) {
            // The same value goes to the root and to each runner label, while the trajectory image
            // only inherits the root's alpha. The field is stored after the views are updated.
            binding.runnerSecond.alpha = value
            binding.runnerThird.alpha = value
            binding.root.alpha = value
            binding.runnerFirst.alpha = value
            field = value
        }

    private fun View.missingView(id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
