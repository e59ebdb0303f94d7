/*
 * Connects a LiveWebViewTopActivity to the popup view model by collecting its effects on the
 * activity's lifecycleScope for as long as that scope lives. Show places the PontaPopup composable
 * into the ponta_popup ComposeView, OpenUrl hands the URL to routeWebUrl, and Hidden needs no
 * action here. The effect channel gives each value to only one receiver, so calling this twice
 * would split the effects between two collectors.
 */
@file:JvmName("PontaPopupViewModelKt")

package jp.co.garriren.fenberex.feature.ponta

import android.net.Uri
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import jp.co.garriren.fenberex.feature.anyteam.ActivityUrlAction
import jp.co.garriren.fenberex.feature.anyteam.ActivityUrlHandler
import jp.co.garriren.fenberex.feature.live.LiveWebViewTopActivity
import jp.co.garriren.fenberex.feature.live.video.ActivityAction
import jp.co.garriren.fenberex.feature.web.routeWebUrl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun LiveWebViewTopActivity.setupPontaPopup(viewModel: PontaPopupViewModel) {
    viewModel.effects.onEach { effect ->
        when (effect) {
            PontaPopupViewModel.Effect.Hidden -> Unit
            PontaPopupViewModel.Effect.Show -> {
                // Content is set only when a loaded state exists, so PontaPopup is never composed
                // against a null state.
                if (viewModel.uiState.value != null) {
                    findViewById<ComposeView>(R.id.ponta_popup).apply {
                        setViewCompositionStrategy(ViewCompositionStrategy.Default)
                        if (viewModel.uiState.value != null) {
                            setContent {
                                PontaPopup(viewModel)
                            }
                        }
                    }
                }
            }

            is PontaPopupViewModel.Effect.OpenUrl -> {
                // The URL is parsed and passed to routeWebUrl together with handler and action
                // objects, each of which holds this activity and the effect.
                routeWebUrl(
                    Uri.parse(effect.url),
                    ActivityUrlAction(2, this@setupPontaPopup, effect),
                    ActivityUrlHandler(this@setupPontaPopup, effect, 1),
                    PontaUrlAction(this@setupPontaPopup, effect),
                    PontaUrlHandler(0, this@setupPontaPopup, effect),
                    ActivityAction(this@setupPontaPopup, 1),
                    PontaActivityAction(this@setupPontaPopup, 0)
                )
            }
        }
    }.launchIn(lifecycleScope)
}
