/*
 * A compound view that shows a title and a value. The title comes from the first attribute of the
 * PlayerRecord styleable when the view is inflated, and setTitle can replace it later. The value
 * is set only through setValue.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.realtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenberex.R
import jp.co.garriren.fenberex.AppStyleables
import jp.co.garriren.fenberex.databinding.StatsBaseballRealtimePlayerRecordBinding

class StatsBaseballRealtimePlayerRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StatsBaseballRealtimePlayerRecordBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.stats_baseball_realtime_player_record_view, this, false)
            .also(::addView)
        binding = StatsBaseballRealtimePlayerRecordBinding.bind(view)

        // The title is read at index 0 and falls back to an empty string when absent. The typed
        // array is recycled only after it has been read.
        val attributeSet = context.theme.obtainStyledAttributes(attrs, AppStyleables.PlayerRecord, 0, 0)
        binding.title.text = attributeSet.getString(0) ?: ""
        attributeSet.recycle()
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setValue(value: String) {
        binding.value.text = value
    }
}
