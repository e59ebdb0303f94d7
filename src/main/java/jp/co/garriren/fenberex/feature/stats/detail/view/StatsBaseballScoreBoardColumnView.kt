/*
 * Builds a column of three text cells, top, middle and bottom, styled from XML attributes at
 * construction. Each cell is also exposed through a lazily created ScoreCell, so the score board
 * can set its text and reach its TextView directly.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StyleableRes
import com.fenberex.R
import jp.co.garriren.fenberex.AppStyleables
import jp.co.garriren.fenberex.databinding.StatsBaseballScoreBoardColumnViewBinding

class StatsBaseballScoreBoardColumnView : FrameLayout {
    private val binding: StatsBaseballScoreBoardColumnViewBinding

    /**
     * Each wrapper is created on first access and the same instance is returned afterwards; by
     * then binding is already assigned, because the constructor sets it.
     */
    val topCell by lazy { binding.top.let(::ScoreCell) }
    val middle by lazy { binding.middle.let(::ScoreCell) }
    val bottomCell by lazy { binding.bottom.let(::ScoreCell) }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.stats_baseball_score_board_column_view, this, false)
            .also { addView(it) }
            .run {
                binding = StatsBaseballScoreBoardColumnViewBinding.bind(this)
            }

        context.theme.obtainStyledAttributes(
            attrs,
            AppStyleables.StatsBaseballScoreBoardColumnView,
            0,
            0,
        ).run {
            try {
                // Each cell reads its own three styleable indices, passed in text, text color,
                // background order; the bottom cell uses the lowest ones.
                binding.top.apply {
                    applyCellStyle(
                        this@run,
                        this,
                        7,
                        8,
                        6
                    )
                }
                binding.middle.apply {
                    applyCellStyle(
                        this@run,
                        this,
                        4,
                        5,
                        3
                    )
                }
                binding.bottom.apply {
                    applyCellStyle(
                        this@run,
                        this,
                        1,
                        2,
                        0
                    )
                }
            } finally {
                // Recycling in finally returns the typed array even if styling throws.
                recycle()
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyCellStyle(typedArray: TypedArray, textView: TextView, @StyleableRes textRes: Int, @StyleableRes textColorRes: Int, @StyleableRes bgColorRes: Int) {
            textView.text = typedArray.getString(textRes) ?: ""
            textView.setTextColor(typedArray.getColor(textColorRes, Color.WHITE))
            textView.setBackgroundColor(typedArray.getColor(bgColorRes, Color.TRANSPARENT))
        }
    }

    /**
     * Only setText is wrapped; callers change colors through the public textView.
     */
    class ScoreCell(val textView: TextView) {
        fun setText(text: String) {
            textView.text = text
        }
    }
}
