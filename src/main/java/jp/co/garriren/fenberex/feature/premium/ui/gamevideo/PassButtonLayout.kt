/*
 * Compound view that inflates layout_pass_button into itself and fills it from a Video: the name
 * goes to the ticket text and the coin price, formatted, to the price text. setBackground applies
 * a hex color string to the inner container.
 */
package jp.co.garriren.fenberex.feature.premium.ui.gamevideo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fenberex.R
import jp.co.garriren.fenberex.feature.common_di.formatCoinPrice
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.feature.premium.extensions.applyBackground

class PassButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as root attaches the layout and returns this view itself.
     */
    private val contentView: View = View.inflate(context, R.layout.layout_pass_button, this)

    fun setBackground(hexColor: String) {
        // Safe calls make a missing view id a silent no-op.
        contentView.findViewById<View>(R.id.container)?.applyBackground(hexColor)
    }

    internal fun setVideo(video: Video) {
        contentView.findViewById<TextView>(R.id.tvTicket)?.text = video.name
        // A null coinPrice sets null text, clearing the price.
        contentView.findViewById<TextView>(R.id.tvPrice)?.text = video.coinPrice?.formatCoinPrice()
    }
}
