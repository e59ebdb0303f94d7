/*
 * Shows a section heading with a colored marker. The title property reads and writes the label
 * directly, and an overload loads the title from a string resource. A marker color that fails to
 * parse is logged and the marker's current tint is left as it was.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.StringRes

import com.fenberex.R

import jp.co.garriren.fenberex.databinding.StatsTabPageSectionTitleViewBinding

class StatsTabPageSectionTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init; the title property has no backing field, so nothing reads the binding
     * before init runs.
     */
    private val binding: StatsTabPageSectionTitleViewBinding

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    /**
     * Resolves the resource with this view's resources and then goes through the title setter.
     */
    fun setTitle(@StringRes stringId: Int) {
        title = resources.getString(stringId)
    }

    init {
        val holder = LayoutInflater.from(context).inflate(R.layout.stats_tab_page_section_title_view, this, false)
        addView(holder)

        binding = StatsTabPageSectionTitleViewBinding.bind(holder)
    }

    /**
     * Here the whole assignment sits inside the try, so a bad hex string leaves the previous tint
     * instead of clearing it.
     */
    fun setMarkerColor(colorHex: String) {
        try {
            binding.marker.backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorHex))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
