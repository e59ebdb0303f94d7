package jp.co.garriren.fenberex.feature.premium.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.fenberex.R
import jp.co.garriren.fenberex.feature.web.WebviewActivity

/** The coin terms link of the purchase dialog: closes the dialog and opens the terms in the in-app browser. */
class CoinTermsLinkSpan(private val dialog: Dialog, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        dialog.dismiss()
        context.startActivity(WebviewActivity.Launcher.createIntent(context, context.getString(R.string.coin_terms_url)))
    }
}
