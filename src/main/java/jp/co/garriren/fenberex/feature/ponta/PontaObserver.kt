/*
 * Collects the view model's popup flow in the activity's lifecycle scope and shows one alert
 * dialog for each non-null value.
 */
package jp.co.garriren.fenberex.feature.ponta

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Shows the Ponta campaign popup when the view model has one: its title, and its button opening the campaign page. */
object PontaObserver {
    fun observe(activity: AppCompatActivity, viewModel: PontaViewModel) {
        // onShown sets the flow back to null before the dialog is built, so the same popup is not
        // emitted and shown again.
        viewModel.popup.filterNotNull().onEach { popup ->
            viewModel.onShown()
            // The positive button opens the link only when it is non-empty; the negative one only
            // dismisses.
            AlertDialog.Builder(activity)
                .setTitle(popup.campaignTitle)
                .setPositiveButton(popup.buttonTitle) { _, _ ->
                    if (popup.linkUrl.isNotEmpty()) activity.startActivity(WebviewActivity.Launcher.createIntent(activity, popup.linkUrl))
                }
                .setNegativeButton(com.fenberex.R.string.close, null)
                .show()
        }.launchIn(activity.lifecycleScope)
    }
}
