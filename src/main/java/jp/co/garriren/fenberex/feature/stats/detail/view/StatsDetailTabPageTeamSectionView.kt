/*
 * Shows a header with the two team names and a colored marker beside each. The name properties
 * have no state of their own and read back whatever the labels show. Each marker color is parsed
 * from a hex string. A string that fails to parse prints its stack trace and sets the tint to 0, a
 * fully transparent color, which clears any earlier marker color.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.fenberex.R

import jp.co.garriren.fenberex.databinding.StatsDetailTabPageTeamSectionViewBinding

class StatsDetailTabPageTeamSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: StatsDetailTabPageTeamSectionViewBinding

    init {
        val holder = LayoutInflater.from(context).inflate(R.layout.stats_detail_tab_page_team_section_view, this, false)
        addView(holder)

        binding = StatsDetailTabPageTeamSectionViewBinding.bind(holder)
    }

    /**
     * The getter returns the label's current text, so a value set elsewhere on the label is also
     * what this property reports.
     */
    var leftTeamName: String
        get() = binding.lhsTeamName.text.toString()
        set(value) {
            binding.lhsTeamName.text = value
        }

    var rightTeamName: String
        get() = binding.rhsTeamName.text.toString()
        set(value) {
            binding.rhsTeamName.text = value
        }

    /**
     * Color.parseColor takes forms such as #RRGGBB or #AARRGGBB; any other input lands in the
     * catch block.
     */
    fun setLeftMarkerColor(colorHex: String) {
        binding.lhsMarker.backgroundTintList = ColorStateList.valueOf(
            try {
                Color.parseColor(colorHex)
            } catch (e: Exception) {
                e.printStackTrace()

               // Zero as an ARGB int is fully transparent, so the marker shows no color rather
               // than keeping its old one.
               0
            }
        )
    }

    /**
     * Same parsing and fallback as the left marker, applied to the right one.
     */
    fun setRightMarkerColor(colorHex: String) {
        binding.rhsMarker.backgroundTintList = ColorStateList.valueOf(
            try {
                Color.parseColor(colorHex)
            } catch (e: Exception) {
                e.printStackTrace()

                0
            }
        )
    }
}
