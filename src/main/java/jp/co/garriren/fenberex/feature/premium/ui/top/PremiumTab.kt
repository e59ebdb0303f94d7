/*
 * Maps each premium tab to its pager position and its title string resource, which LineUpActivity
 * uses for its tab labels.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top

import androidx.annotation.StringRes
import com.fenberex.R

class PremiumTab(val tab: PremiumTabItemType) {

    enum class PremiumTabItemType(val tabPosition: Int, @StringRes val titleResource: Int) {
        ITEM_TAB_LINE_UP(0, R.string.premium_tab_line_up),
        ITEM_TAB_MY_LIST(1, R.string.premium_tab_my_list)
    }
}
