/*
 * Shows a live baseball game panel: action and pitch labels, a ball-strike-out count, a runner
 * diagram, and a bottom MotionLayout that swaps between a batting-course-and-runners page and a
 * pitching-result page. The constructor inflates the layout, gathers its children into a
 * GameInfoViewBinding, and wires up transitions and taps. setItem then pushes a
 * StatsRealtimeViewItem into those children and jumps the MotionLayout to the item's page. During
 * a transition the three bottom views receive complementary percents from progress. When the
 * transition completes, the new page is reported through onPageChangeListener and the percents are
 * snapped to their end values by applyPageState.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.realtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.GameInfoViewBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.StatsRealtimeViewItem
import jp.co.garriren.fenberex.feature.stats.top.npb.view.StatsBSOView
import timber.log.Timber

class StatsBaseballRealtimeGameInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Built once in init from the inflated children; every other method reaches the views only
     * through it.
     */
    private val binding: GameInfoViewBinding
    /**
     * Maps each combination of occupied bases to a runner drawable; it is filled at the end of
     * init, after the listeners are wired.
     */
    private val runnerIconMap: Map<Runner, Int>

    /**
     * Called when a MotionLayout transition completes, with the page it landed on; any state id
     * other than the two pages is reported as Unset.
     */
    var onPageChangeListener: ((StatsRealtimeViewItem.Page) -> Unit)? = null

    init {
        // Inflated without attaching (false) and then added by hand, so the inflated root itself
        // can be cast and handed to the binding below.
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.stats_baseball_realtime_game_info_view, this, false)
        addView(view)

        val actionCount = view.requireChildView<TextView>(R.id.action_count)
        val actionLabel = view.requireChildView<TextView>(R.id.action_label)
        val batterPosition = view.requireChildView<StatsBaseballRealtimeBatterPositionView>(R.id.batter_position)
        val battingCourseAndRunners =
            view.requireChildView<StatsBaseballRealtimeBattingCourseAndRunnerView>(R.id.batting_course_and_runners)
        // Looked up only so that a layout lacking this view fails here with its resource name; the
        // result is not kept.
        view.requireChildView<MaterialCardView>(R.id.batting_course_and_runners_shrink_background)
        val count = view.requireChildView<StatsBSOView>(R.id.count)
        val infoBottom = view.requireChildView<MotionLayout>(R.id.info_bottom)
        // Same presence-only check as above.
        view.requireChildView<LinearLayout>(R.id.info_top)
        val pitchLabel = view.requireChildView<TextView>(R.id.pitch_label)
        val pitchingResult = view.requireChildView<StatsBaseballRealtimePitchingResultView>(R.id.pitching_result)
        // Same presence-only check as above.
        view.requireChildView<MaterialCardView>(R.id.pitching_result_shrink_background)
        val pitchingZoneTopAnchor = view.requireChildView<View>(R.id.pitching_zone_top_anchor)
        val runner = view.requireChildView<ImageView>(R.id.runner)

        // Arguments are positional and must follow the binding constructor's parameter order; the
        // cast assumes the layout root is a ConstraintLayout and throws ClassCastException
        // otherwise.
        binding =
            GameInfoViewBinding(
                view as ConstraintLayout,
                actionCount,
                actionLabel,
                batterPosition,
                battingCourseAndRunners,
                count,
                infoBottom,
                pitchLabel,
                pitchingResult,
                pitchingZoneTopAnchor,
                runner,
            )

        with(binding.infoBottom) {
            addTransitionListener(
                object : TransitionListenerAdapter() {
                    override fun onTransitionChange(
                        motionLayout: MotionLayout?,
                        startId: Int,
                        endId: Int,
                        progress: Float,
                    ) {
                        // Direction is read from the start state. Leaving the batting page,
                        // progress 0.25 gives the batting view 0.75 and the pitching and
                        // batter-position views 0.25. In the other direction the values swap, so
                        // the two sides always sum to 1.
                        if (startId == R.id.batting_course_and_runners) {
                            binding.battingCourseAndRunners.setViewPercent(1f - progress)
                            binding.pitchingResult.setViewPercent(progress)
                            binding.batterPosition.setViewPercent(progress)
                        } else {
                            binding.battingCourseAndRunners.setViewPercent(progress)
                            binding.pitchingResult.setViewPercent(1f - progress)
                            binding.batterPosition.setViewPercent(1f - progress)
                        }
                    }

                    override fun onTransitionCompleted(
                        motionLayout: MotionLayout?,
                        currentId: Int,
                    ) {
                        // Reports the page first, then snaps the percents; applyPageState treats
                        // any id other than the batting page as the pitching page.
                        onPageChangeListener?.invoke(
                            when (currentId) {
                                R.id.batting_course_and_runners -> StatsRealtimeViewItem.Page.BattingAndRunners
                                R.id.pitching_result -> StatsRealtimeViewItem.Page.Pitching
                                else -> StatsRealtimeViewItem.Page.Unset
                            },
                        )
                        applyPageState(currentId)
                        logState(stage = "cmp")
                    }
                },
            )
        }

        // Tapping a page view toggles to the other page. The transition is set from the current
        // state to the target and played to its end, which fires onTransitionCompleted above. If
        // the current state is unknown, it is logged and the tap is ignored.
        binding.battingCourseAndRunners.setOnClickListener {
            with(binding.infoBottom) {
                val nextState =
                    when (currentState) {
                        R.id.pitching_result -> {
                            R.id.batting_course_and_runners
                        }

                        R.id.batting_course_and_runners -> {
                            R.id.pitching_result
                        }

                        else -> {
                            Timber.Forest.a("clickedState(!): $currentState")
                            null
                        }
                    }

                if (nextState == null) {
                    return@setOnClickListener
                }

                setTransition(currentState, nextState)
                transitionToEnd()
            }
        }
        // Same toggle as the batting view's listener, so a tap on either page flips the
        // MotionLayout.
        binding.pitchingResult.setOnClickListener {
            with(binding.infoBottom) {
                val nextState =
                    when (currentState) {
                        R.id.pitching_result -> {
                            R.id.batting_course_and_runners
                        }

                        R.id.batting_course_and_runners -> {
                            R.id.pitching_result
                        }

                        else -> {
                            Timber.Forest.a("clickedState(!): $currentState")
                            null
                        }
                    }

                if (nextState == null) {
                    return@setOnClickListener
                }

                setTransition(currentState, nextState)
                transitionToEnd()
            }
        }

        logState(stage = "init")

        // Defers applying the MotionLayout's initial state until it is laid out, instead of
        // applying it right away.
        binding.infoBottom.setDelayedApplicationOfInitialState(true)

        // Runner icon for each combination of occupied bases (first, second, third)
        runnerIconMap =
            mapOf(
                Runner(false, false, false) to R.drawable.ic_runner_000,
                Runner(true, false, false) to R.drawable.ic_runner_100,
                Runner(false, true, false) to R.drawable.ic_runner_010,
                Runner(true, true, false) to R.drawable.ic_runner_110,
                Runner(false, false, true) to R.drawable.ic_runner_001,
                Runner(true, false, true) to R.drawable.ic_runner_101,
                Runner(false, true, true) to R.drawable.ic_runner_011,
                Runner(true, true, true) to R.drawable.ic_runner_111,
            )
    }

    // Finds a required child view and fails with the missing view's resource name.
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Binds one snapshot of the live game. Labels, count and runner icon are set on every call,
     * but the batting course and runner names are redrawn only when they differ from the values
     * last stored on battingCourseAndRunners. The page is applied last, and an Unset page returns
     * early, leaving the current page and percents as they are.
     */
    fun setItem(item: StatsRealtimeViewItem) {
        val batting = item.batting
        with(binding.actionCount) {
            visibility = VISIBLE
            text = batting.count.toString()
        }

        binding.actionLabel.text = batting.label

        binding.pitchLabel.text = item.pitching.label

        val counts = item.counts

        with(binding.count) {
            setBallCount(counts.ball)
            setStrikeCount(counts.strike)
            setOutCount(counts.out)
        }

        val runners = item.runners

        // All eight Runner combinations are in the map, so the lookup finds an icon for every
        // input. For example, runners only on first and third give Runner(true, false, true) and
        // ic_runner_101.
        val iconResId =
            runnerIconMap.getOrElse(
                Runner(
                    runners.first != null,
                    runners.second != null,
                    runners.third != null,
                ),
            ) { null }

        if (iconResId != null) {
            binding.runner.setImageResource(iconResId)
        }

        with(binding.battingCourseAndRunners) {
            // battingCourse holds the last bound batting value, so an equal value skips the
            // drawable lookup; it is updated only after the image has been set.
            if (battingCourse != batting) {
                with(this.binding.battingCourse) {
                    val battingCourseDrawableId =
                        when (batting.resultType) {
                            1 -> R.drawable.stats_detail_batting_course_01
                            2 -> R.drawable.stats_detail_batting_course_02
                            3 -> R.drawable.stats_detail_batting_course_03
                            4 -> R.drawable.stats_detail_batting_course_04
                            5 -> R.drawable.stats_detail_batting_course_05
                            6 -> R.drawable.stats_detail_batting_course_06
                            7 -> R.drawable.stats_detail_batting_course_07
                            8 -> R.drawable.stats_detail_batting_course_08
                            9 -> R.drawable.stats_detail_batting_course_09
                            10 -> R.drawable.stats_detail_batting_course_10
                            11 -> R.drawable.stats_detail_batting_course_11
                            12 -> R.drawable.stats_detail_batting_course_12
                            else -> null
                        }

                    if (battingCourseDrawableId != null) {
                        visibility = VISIBLE
                        setImageResource(battingCourseDrawableId)
                    } else {
                        visibility = GONE
                    }
                }

                battingCourse = batting
            }

            // Same skip-if-equal cache for runners, compared by equality against the runners value
            // last stored on the child view.
            if (runner != runners) {
                with(this.binding) {
                    firstRunner.apply {
                        val first = runners.first

                        if (first != null) {
                            visibility = VISIBLE
                            text = first.name
                        } else {
                            // INVISIBLE rather than GONE keeps the empty base's label space in the
                            // layout.
                            visibility = INVISIBLE
                        }
                    }
                    secondRunner.apply {
                        val second = runners.second

                        if (second != null) {
                            visibility = VISIBLE
                            text = second.name
                        } else {
                            visibility = INVISIBLE
                        }
                    }
                    thirdRunner.apply {
                        val third = runners.third

                        if (third != null) {
                            visibility = VISIBLE
                            text = third.name
                        } else {
                            visibility = INVISIBLE
                        }
                    }
                }

                runner = runners
            }
        }

        // A null batter passes a null position through.
        binding.batterPosition.setCurrentBatterPosition(item.players.batter?.position)

        binding.pitchingResult.setItem(item.pitching.courses)

        logState(stage = "set")

        // Maps the requested page to a MotionLayout state id; any other page, such as Unset,
        // returns here without touching the state or the percents.
        val pageState =
            when (item.currentPage) {
                StatsRealtimeViewItem.Page.BattingAndRunners -> R.id.batting_course_and_runners
                StatsRealtimeViewItem.Page.Pitching -> R.id.pitching_result
                else -> return
            }

        with(binding.infoBottom) {
            // jumpToState moves without animation and runs only when the state differs.
            // applyPageState then sets the end-state percents either way, so the views match the
            // page even when no transition ran.
            if (pageState != currentState) {
                Timber.Forest.a("applyPage: ${item.currentPage}")
                jumpToState(pageState)
            }
        }

        applyPageState(pageState)
    }

    /**
     * Sets the percents a completed transition ends at. On the batting page the batting view gets
     * 1 and the others 0; any other id gets the reverse.
     */
    private fun applyPageState(pageId: Int) {
        if (pageId == R.id.batting_course_and_runners) {
            binding.battingCourseAndRunners.setViewPercent(1f)
            binding.pitchingResult.setViewPercent(0f)
            binding.batterPosition.setViewPercent(0f)
        } else {
            binding.battingCourseAndRunners.setViewPercent(0f)
            binding.pitchingResult.setViewPercent(1f)
            binding.batterPosition.setViewPercent(1f)
        }
    }

    /**
     * Logs the stage tag with a short name for the MotionLayout's current state, at Timber's
     * assert level.
     */
    private fun logState(stage: String) {
        val state = when (binding.infoBottom.currentState) {
            R.id.batting_course_and_runners -> "b and r"
            R.id.pitching_result -> "pi"
            else -> "unset"
        }
        Timber.Forest.a("$stage currentState - $state")
    }

    /**
     * Key for runnerIconMap, with one flag per base, built in setItem from whether the first,
     * second and third runners are non-null. As a data class it has the value equality and hashing
     * the map lookup depends on.
     */
    data class Runner(
        val f: Boolean,
        val s: Boolean,
        val t: Boolean,
    )
}
