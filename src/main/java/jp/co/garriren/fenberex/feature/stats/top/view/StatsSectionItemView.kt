/*
 * Shows a single section tab. It inflates its layout, keeps the section id and restyles its title
 * when selection changes: red background and bold when selected, transparent background and normal
 * weight otherwise.
 */
package jp.co.garriren.fenberex.feature.stats.top.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsSectionItemBinding

class StatsSectionItemView : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet?, styleRes: Int) : super(
        context,
        attributeSet,
        styleRes
    ) {

        val view =
            LayoutInflater.from(context).inflate(R.layout.stats_section_item, this, false)
        addView(view)
        binding = StatsSectionItemBinding.bind(view)

    }

    val binding: StatsSectionItemBinding
    var sectionId: String = ""

    /**
     * No styling is applied at construction, so until setSelected is first called the title looks
     * the way the layout defines it.
     */
    override fun setSelected(selected: Boolean) {
        // Called before the check so isSelected reflects the argument just passed.
        super.setSelected(selected)
        if (isSelected) {
            binding.title.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
            binding.title.setTypeface(null, Typeface.BOLD)
        } else {
            binding.title.setBackgroundColor(Color.TRANSPARENT)
            binding.title.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun setTitle(s: String) {
        binding.title.text = s
    }
}
