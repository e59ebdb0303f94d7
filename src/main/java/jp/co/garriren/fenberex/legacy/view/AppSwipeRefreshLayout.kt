/*
 * SwipeRefreshLayout that colors its refresh spinner with one resource color at construction.
 */
package jp.co.garriren.fenberex.legacy.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenberex.R

/**
 * ローディングインジケーターの色を設定したSwipeRefreshLayout
 */
class AppSwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {
    init {
        // Applied in init, so inflated instances need no further setup.
        setColorSchemeColors(ContextCompat.getColor(context, R.color.loading_indicator_color))
    }
}
