package jp.co.garriren.fenberex.feature.premium.ui.coin.list

import android.app.Activity
import android.view.View
import com.fenberex.R
import jp.co.garriren.fenberex.feature.web.WebviewActivity

/** Opens the coin shop's notice under the Specified Commercial Transactions Act in the in-app browser. */
class TransactionsLawClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(WebviewActivity.Launcher.createIntent(activity, activity.getString(R.string.coin_transactions_law_url)))
    }
}
