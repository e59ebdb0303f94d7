/*
 * Connects the promotion view model's one-off side effects to a NewsActivity by collecting them in
 * the activity's lifecycle scope and turning each one into a link routing, a dialog add or a
 * dialog dismiss.
 */
@file:JvmName("AnyTeamPromotionViewModelKt")

package jp.co.garriren.fenberex.feature.anyteam

import android.net.Uri
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import jp.co.garriren.fenberex.feature.news.NewsActivity
import jp.co.garriren.fenberex.feature.web.WebUrlRouter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun NewsActivity.setupAnyTeamPromotion(viewModel: AnyTeamPromotionViewModel) {
    // The same tag is used to add the dialog and later to find it for dismissal.
    val tag = "anyteam_promotion"
    viewModel.sideEffect
        .onEach { effect ->
            when (effect) {
                is AnyTeamPromotionViewModel.SideEffect.OpenLink -> {
                    // Inner-browser routes open the promotion URL through openAnyTeamApp, and
                    // external and fallback routes call openPlayStore; news, member and
                    // phone-registration routes are ignored.
                    WebUrlRouter.open(
                        url = Uri.parse(effect.url),
                        onOpenInnerBrowser = { _, _ -> openAnyTeamApp(effect.url) },
                        onOpenExternalBrowser = { _, _ -> openPlayStore() },
                        onOpenNews = { _, _ -> },
                        onOpenMember = { _, _, _ -> },
                        onOpenPhoneNumberRegistration = { _, _ ->},
                        onOpenFallback = { _, _ -> openPlayStore() },
                    )
                }

                AnyTeamPromotionViewModel.SideEffect.HideDialog ->
                    (supportFragmentManager.findFragmentByTag(tag) as? AnyTeamPromotionDialog)?.dismiss()

                AnyTeamPromotionViewModel.SideEffect.ShowDialog ->
                    supportFragmentManager.commit(allowStateLoss = true) {
                        setReorderingAllowed(true)
                        add(AnyTeamPromotionDialog(), tag)
                    }
            }
        }
        .launchIn(lifecycleScope)
}
