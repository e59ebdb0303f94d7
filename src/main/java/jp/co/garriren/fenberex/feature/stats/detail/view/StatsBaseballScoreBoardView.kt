/*
 * Renders a baseball line score from team, total, hit and error columns plus a list of innings.
 * bindScoreBoard writes the top team into each column's middle row and the bottom team into each
 * bottom row, parsing the teams' color strings with white as the fallback. It then pads the
 * innings to at least nine, submits a copy to the innings adapter and passes that same copy to a
 * UiState built for this view.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenberex.R
import jp.co.garriren.fenberex.core.ui.view.SpacingItemDecoration
import jp.co.garriren.fenberex.databinding.StatsBaseballScoreBoardViewBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.common.StatsDetailBaseballBoardItem
import kotlin.collections.ArrayList

class StatsBaseballScoreBoardView : FrameLayout {
    private val binding: StatsBaseballScoreBoardViewBinding
    /**
     * This adapter is created with the view and kept so that bindScoreBoard, which reaches private
     * members from the companion object, can submit innings into it.
     */
    private val inningsAdapter: StatsDetailAdapter = StatsDetailAdapter(StatsDetailAdapter.DiffCallback())

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.stats_baseball_score_board_view, this, false)
            .also { addView(it) }
            .run {
                binding = StatsBaseballScoreBoardViewBinding.bind(this)
            }

        // The second spacing argument is one dp in pixels, truncated: at density 2.75 it becomes
        // 2.
        binding.innings.run {
            addItemDecoration(
                SpacingItemDecoration.create(
                    0,
                    (1 * this@StatsBaseballScoreBoardView.resources.displayMetrics.density).toInt(),
                    0,
                    5
                )
            )
            adapter = inningsAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    companion object {

        /**
         * This is the score used for every inning added as padding.
         */
        const val defaultValue = 0

        @JvmStatic
        fun bindScoreBoard(view: StatsBaseballScoreBoardView, statsDetailBaseballBoardItem: StatsDetailBaseballBoardItem) {
            view.binding.run {
                // The top team goes in the team column's middle row, while the column's top row
                // keeps the text set from XML attributes.
                team.middle.run {
                    statsDetailBaseballBoardItem.topTeam.also {
                        setText(it.name)
                    }.also {
                        // toColorInt throws on a string it cannot parse; the trace is printed and
                        // white is used instead, so one bad color does not stop the bind.
                        val color = try {
                            it.textColor.toColorInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Color.WHITE
                        }
                        textView.setTextColor(color)
                    }.also {
                        val color = try {
                            it.backgroundColor.toColorInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Color.WHITE
                        }
                        textView.setBackgroundColor(color)
                    }
                }
                // Inside this block, middle is the totals column's row, while hit and error are
                // the binding's own columns, so one block fills the top team's total, hits and
                // errors.
                total.run {
                    middle.setText(statsDetailBaseballBoardItem.topTeam.score.total.toString())
                    hit.middle.setText(statsDetailBaseballBoardItem.topTeam.score.hits.toString())
                    error.middle.setText(statsDetailBaseballBoardItem.topTeam.score.errors.toString())
                }
                // The bottom team uses the same parsing and fallbacks as the top team, written to
                // the bottom row.
                team.bottomCell.run {
                    statsDetailBaseballBoardItem.bottomTeam.also {
                        setText(it.name)
                    }.also {
                        val color = try {
                            it.textColor.toColorInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Color.WHITE
                        }
                        textView.setTextColor(color)
                    }.also {
                        val color = try {
                            it.backgroundColor.toColorInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Color.WHITE
                        }
                        textView.setBackgroundColor(color)
                    }
                }
                total.run {
                    bottomCell.setText(statsDetailBaseballBoardItem.bottomTeam.score.total.toString())
                    hit.bottomCell.setText(statsDetailBaseballBoardItem.bottomTeam.score.hits.toString())
                    error.bottomCell.setText(statsDetailBaseballBoardItem.bottomTeam.score.errors.toString())
                }
                statsDetailBaseballBoardItem.innings.let {
                    val minInningCount = 9
                    // For example, 6 innings are copied and innings 7, 8 and 9 with zero scores
                    // are appended; 9 or more innings are used as they are.
                    val inningsList = if (it.size < minInningCount) {
                        val items = arrayListOf<StatsDetailBaseballBoardItem.Inning>().apply {
                            addAll(it)
                        }
                        // New numbers continue from the list size, so they follow on correctly
                        // only when the existing innings are numbered from 1 upward without gaps.
                        var number = it.size + 1 // inningは1から始まる
                        val max = (minInningCount - it.size)
                        for (i in 0..<max) {
                            val newItem = StatsDetailBaseballBoardItem.Inning(
                                number,
                                StatsDetailBaseballBoardItem.InningScore(defaultValue),
                                StatsDetailBaseballBoardItem.InningScore(defaultValue)
                            )
                            number++
                            items.add(newItem)
                        }
                        items
                    } else {
                        it
                    }

                    val onSubmitted = UiState(true, view)
                    if (inningsList.isNotEmpty()) {
                        // Submitting a fresh copy means later additions or removals on the item's
                        // list do not change what the adapter holds.
                        val list = ArrayList(inningsList)
                        view.inningsAdapter.submitList(list)
                        // The callback runs right after submitList returns, with the same list
                        // instance.
                        onSubmitted.invoke(list)
                    }
                }
            }
        }
    }
}
